/*
 * Computes a PA = LU factorization by Gaussian elimination with partial pivoting, keeping L, U and
 * the permutation P in static fields that both methods share. For each column the main method
 * first calls pivoteoParcial. That method swaps the row with the largest magnitude into the pivot
 * position and applies the same swap to P and to the multipliers already stored in L. The main
 * method then eliminates below the pivot and stores each factor in L. The input matrix is modified
 * in place and becomes U.
 */
package an.analisis_numerico.sistemas_de_ecuaciones.factorizacion_LU;

import an.analisis_numerico.MatrixUtil;

import java.math.BigDecimal;
import java.math.MathContext;

public class FactorizacionLUConEliminacionGaussianaPivoteo {
    // L, U y la matriz de permutación son variables globales
    static BigDecimal[][] lowerMatrix;
    static BigDecimal[][] upperMatrix;
    static BigDecimal[][] permutationMatrix;

    private static MathContext mathContext = MathContext.DECIMAL64;

    public static void factorizacionLUConEliminacionGaussianaPivoteo(BigDecimal[][] symbolicMatrix, BigDecimal[] symbolicIndependentTerms, int size) throws Exception {
        lowerMatrix = MatrixUtil.identity(size);
        permutationMatrix = MatrixUtil.identity(size);

        for (int i = 0; i < size; i++) {
            symbolicMatrix = pivoteoParcial(symbolicMatrix, size, i);
            for (int j = i + 1; j < size; j++) {
                BigDecimal factor = symbolicMatrix[j][i].divide(symbolicMatrix[i][i], mathContext);
                lowerMatrix[j][i] = factor;
                // Row j of the working matrix becomes row j of U. For example, pivot row [4, 2]
                // and row [2, 5] give factor 0.5, which is stored in L, and the new row is [0, 4].
                for (int k = i; k < size; k++) {
                    symbolicMatrix[j][k] = symbolicMatrix[j][k].subtract(factor.multiply(symbolicMatrix[i][k]));
                }
            }
        }
        upperMatrix = symbolicMatrix;
    }

    public static BigDecimal[][] pivoteoParcial(BigDecimal[][] symbolicMatrix, int size, int k) throws Exception {

        // The strict comparison keeps the first row on ties. A zero maximum means the whole column
        // from row k down is zero.
        BigDecimal maximo = symbolicMatrix[k][k].abs();
        int posController = k;
        for (int i = k + 1; i < size; i++) {

            if (symbolicMatrix[i][k].abs().compareTo(maximo) == 1) {
                maximo = symbolicMatrix[i][k].abs();
                posController = i;
            }
        }
        if (maximo.compareTo(BigDecimal.ZERO) == 0) // matriz singular
            throw new Exception("El sistema no tiene solución única");
        else {
            if (posController != k) { // intercambie de filas
                MatrixUtil.swapRows(symbolicMatrix, posController, k);
                MatrixUtil.swapRows(permutationMatrix, posController, k);
                // The multipliers already stored in L (columns before k) follow their rows.
                for (int j = 0; j < k; j++) {
                    BigDecimal temp = lowerMatrix[k][j];
                    lowerMatrix[k][j] = lowerMatrix[posController][j];
                    lowerMatrix[posController][j] = temp;
                }
            }
        }
        return symbolicMatrix;
    }


}
