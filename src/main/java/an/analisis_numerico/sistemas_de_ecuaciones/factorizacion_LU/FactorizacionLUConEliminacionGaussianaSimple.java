/*
 * Factors a square matrix into L and U by Gaussian elimination without pivoting and stores them in
 * static fields. The input matrix is overwritten and becomes U.
 */
package an.analisis_numerico.sistemas_de_ecuaciones.factorizacion_LU;

import an.analisis_numerico.MatrixUtil;

import java.math.BigDecimal;
import java.math.MathContext;

public class FactorizacionLUConEliminacionGaussianaSimple {
    // Factorización LU sin pivoteo: retorna 1 si hay error en su ejecución y 0
    // en caso contrario. L y U son variables globales.
    static BigDecimal[][] lowerMatrix;
    static BigDecimal[][] upperMatrix;

    private static MathContext mathContext = MathContext.DECIMAL128;

    /**
     * Any exception, such as a zero pivot that makes divide throw ArithmeticException, is printed
     * and leaves the result at 1; L may then hold a partial result. 0 is returned only after the
     * last column has been eliminated.
     */
    public static int factorizacionLUConEliminacionGaussianaSimple(BigDecimal[][] symbolicMatrix, BigDecimal[] symbolicIndependentTerms, int size) {
        int error = 1;
        try {
            lowerMatrix = MatrixUtil.identity(size);
            for (int i = 0; i < size; i++) {
                for (int j = i + 1; j < size; j++) {
                    BigDecimal factor = symbolicMatrix[j][i].divide(symbolicMatrix[i][i], mathContext);
                    lowerMatrix[j][i] = factor;
                    for (int k = i; k < size; k++) {
                        symbolicMatrix[j][k] = symbolicMatrix[j][k].subtract(factor.multiply(symbolicMatrix[i][k]));
                    }
                }
            }
            upperMatrix = symbolicMatrix;
            error = 0;
        } catch (Exception e) {
            System.out.println("Error " + e);
        }
        return error;
    }
}
