/*
 * Solves a square linear system by Gaussian elimination on the augmented matrix, optionally with
 * partial or total pivoting, then by back-substitution through MatrixUtil.regressivelySolve. Each
 * eliminated column adds a MatrixStep to the caller's steps list. With total pivoting, the column
 * swaps recorded in orders are passed to MatrixUtil.order so the solution is reordered.
 */
package an.analisis_numerico.sistemas_de_ecuaciones.eliminacion_gaussiana;

import an.analisis_numerico.Comp;
import an.analisis_numerico.MatrixUtil;
import an.analisis_numerico.activity.CommonMessages;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.IStep;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.MatrixStep;

import java.math.BigDecimal;
import java.util.List;
import java.util.TreeMap;

public class EliminacionGaussiana {

    public static BigDecimal[] eliminacionGaussiana(
            BigDecimal[][] symbolicMatrix,
            BigDecimal[] symbolicIndependentTerms,
            Pivoteo pivoteo, List<IStep> steps
    ) throws Exception {

        BigDecimal[][] matrix = MatrixUtil.join(symbolicMatrix, symbolicIndependentTerms);
        int size = matrix.length;
        TreeMap<Integer, Integer> orders = new TreeMap<>();

        for (int i = 0; i < size - 1; i++) {
            if (pivoteo == Pivoteo.PARCIAL)
                MatrixUtil.partiallyPivot(matrix, i);
            else if (pivoteo == Pivoteo.TOTAL)
                MatrixUtil.totallyPivot(matrix, orders, i);

            for (int j = i + 1; j < size; j++) {
                if (Comp.isZero(matrix[i][i]))
                    throw new Exception(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.DIVISION_POR_CERO);

                // This multiplier zeroes matrix[j][i]. For example, pivot row [2, 1 | 3] and row
                // [4, 5 | 6] give factor 2, and row j becomes [0, 3 | 0].
                BigDecimal factor = matrix[j][i].divide(matrix[i][i], MatrixUtil.mathContext);
                // k runs up to size so the independent-term column is updated as well; columns
                // before i are already zero and are skipped.
                for (int k = i; k < size + 1; k++) {
                    matrix[j][k] = matrix[j][k].subtract(factor.multiply(matrix[i][k]));
                }
            }

            steps.add(new MatrixStep(matrix));
        }
        BigDecimal[] result = MatrixUtil.regressivelySolve(matrix);
        if (pivoteo == Pivoteo.TOTAL)
            return MatrixUtil.order(result, orders);
        return result;
    }
}
