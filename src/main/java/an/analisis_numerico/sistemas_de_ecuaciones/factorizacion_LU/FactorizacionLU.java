/*
 * Factors a square matrix into lower and upper triangular matrices by Crout, Doolittle or
 * Cholesky. It fills row and column i of both matrices in turn, so each entry uses only earlier
 * ones that are already computed. The pair is returned as a Tuple and is also added to steps as a
 * single LUStep; the input matrix is only read. main factors a 4x4 example with Crout and solves
 * it through MatrixUtil.solve.
 */
package an.analisis_numerico.sistemas_de_ecuaciones.factorizacion_LU;

import an.analisis_numerico.Comp;
import an.analisis_numerico.MatrixUtil;
import an.analisis_numerico.Tuple;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.IStep;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.LUStep;

import android.support.annotation.NonNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FactorizacionLU {

    @NonNull
    public static Tuple<BigDecimal[][]> factorizacionLU(BigDecimal[][] symbolicMatrix, LU tipo, List<IStep> steps) throws Exception {
        int size = symbolicMatrix.length;
        BigDecimal[][] lowerMatrix = MatrixUtil.identity(size);
        BigDecimal[][] upperMatrix = MatrixUtil.identity(size);

        // Calculate L and U:
        for (int i = 0; i < size; i++) {
            // Dot product of row i of L and column i of U over the indices k < i. The variant
            // decides how a[i][i] minus this sum is split between the two diagonals.
            BigDecimal sum = BigDecimal.ZERO;
            for (int k = 0; k < i; k++) {
                sum = sum.add(lowerMatrix[i][k].multiply(upperMatrix[k][i]));
            }
            // Crout puts the ones on U's diagonal, Doolittle puts them on L's, and Cholesky takes
            // the square root for both. With the main example and Crout, i = 0 gives L[0][0] = 5
            // and U[0][0] = 1.
            if (tipo == LU.CROUT) {
                lowerMatrix[i][i] = symbolicMatrix[i][i].subtract(sum);
                upperMatrix[i][i] = BigDecimal.ONE;
            } else if (tipo == LU.DOOLITTLE) {
                lowerMatrix[i][i] = BigDecimal.ONE;
                upperMatrix[i][i] = symbolicMatrix[i][i].subtract(sum);
            } else if (tipo == LU.CHOLESKY) {
                BigDecimal ii = symbolicMatrix[i][i].subtract(sum);
                // A zero value passes this check. The divisions below then fail with
                // ArithmeticException, or on the last row solve finds a zero on the diagonal.
                if (Comp.lessThanZero(ii))
                    throw new Exception("Error: Raíz cuadrada de un número negativo");
                // For [[4, 2], [2, 3]] this gives L[0][0] = 2, then L[1][0] = U[0][1] = 1, and
                // L[1][1] = sqrt(3 - 1).
                lowerMatrix[i][i] = MatrixUtil.sqrt(ii);
                upperMatrix[i][i] = lowerMatrix[i][i];
            }
            for (int j = i + 1; j < size; j++) {
                sum = BigDecimal.ZERO;
                for (int k = 0; k < i; k++) {
                    sum = sum.add(lowerMatrix[j][k].multiply(upperMatrix[k][i]));
                }
                // Column i of L below the diagonal, divided by U[i][i]. For Crout that divisor is
                // 1, so the main example gives L[1..3][0] = -2, -7, -2.
                lowerMatrix[j][i] = symbolicMatrix[j][i].subtract(sum).divide(upperMatrix[i][i], MatrixUtil.mathContext);
            }
            for (int j = i + 1; j < size; j++) {
                sum = BigDecimal.ZERO;
                for (int k = 0; k < i; k++) {
                    sum = sum.add(lowerMatrix[i][k].multiply(upperMatrix[k][j]));
                }
                // Row i of U right of the diagonal, divided by L[i][i]. In the main example this
                // gives U[0][1..3] = -0.6, -0.8, -1.4.
                upperMatrix[i][j] = symbolicMatrix[i][j].subtract(sum).divide(lowerMatrix[i][i], MatrixUtil.mathContext);
            }
        }
        steps.add(new LUStep(lowerMatrix, upperMatrix));

        return new Tuple<>(lowerMatrix, upperMatrix);
    }

    public static void main(String[] args) {
        ArrayList<IStep> steps = new ArrayList<>();
        BigDecimal[][] symbolicMatrix = {
                {new BigDecimal(5), new BigDecimal(-3), new BigDecimal(-4), new BigDecimal(-7)},
                {new BigDecimal(-2), new BigDecimal(4), new BigDecimal(3), new BigDecimal(-5)},
                {new BigDecimal(-7), new BigDecimal(-8), new BigDecimal(25), new BigDecimal(-3)},
                {new BigDecimal(-2), new BigDecimal(3), new BigDecimal(-5), new BigDecimal(14)}
        };

        BigDecimal[] symbolicIndependentTerms = {new BigDecimal(20), new BigDecimal(8), new BigDecimal(9), new BigDecimal(12)};
        // Any exception is swallowed, so a failed factorization or solve prints nothing.
        try {
            BigDecimal[] y = MatrixUtil.solve(factorizacionLU(symbolicMatrix, LU.CROUT, steps), symbolicIndependentTerms);
            for (int i = 0; i < y.length; i++) {
                System.out.print(y[i] + " | ");
            }
            System.out.println();
        } catch (Exception ignored) {

        }
    }
}
