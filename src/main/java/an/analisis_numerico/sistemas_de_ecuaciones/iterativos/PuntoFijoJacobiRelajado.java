/*
 * Solves a linear system iteratively by Jacobi with relaxation factor w. Every component of xAct
 * is computed from xAnt only, and xAnt takes a copy of xAct after each sweep. Iteration stops when
 * the error from ErrorCalculator falls to epsilon or when maxIterations runs out. One
 * ConvergenceStep collects a row for the start vector and one row per sweep, and it is added to
 * steps before the method returns or throws.
 */
package an.analisis_numerico.sistemas_de_ecuaciones.iterativos;

import an.analisis_numerico.Comp;
import an.analisis_numerico.DataUtil;
import an.analisis_numerico.ErrorCalculator;
import an.analisis_numerico.ErrorType;
import an.analisis_numerico.MatrixUtil;
import an.analisis_numerico.activity.CommonMessages;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.ConvergenceStep;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.IStep;

import java.math.BigDecimal;
import java.util.List;

public class PuntoFijoJacobiRelajado {
	public static BigDecimal[] puntoFijoJacobiRelajado(//
			BigDecimal[][] symbolicMatrix, //
			BigDecimal[] symbolicIndependentTerms, //
			BigDecimal[] x, //
			int maxIterations, //
			BigDecimal epsilon, //
			ErrorType errorType, //
			BigDecimal w,
			List<IStep> steps) throws Exception {
		BigDecimal[][] matrix = MatrixUtil.join(symbolicMatrix, symbolicIndependentTerms);
		int size = matrix.length;

		BigDecimal[] xAnt = x.clone();
		BigDecimal[] xAct = new BigDecimal[size];
		BigDecimal error = epsilon.add(BigDecimal.ONE);

		// Init Initial Iteration
		int i = 0;
		ConvergenceStep step = new ConvergenceStep();
		// Row n = 0 shows the start vector with no error value.
		step.add("n = " + Integer.toString(i), MatrixUtil.toString(xAnt, 16, "x"), errorType.getSymbol() + " = ");
		BigDecimal _w = BigDecimal.ONE.subtract(w);
		while (Comp.greaterThan(error, epsilon) && i < maxIterations) {
			BigDecimal sum;
			for (int j = 0; j < size; j++) {
				sum = BigDecimal.ZERO;
				for (int k = 0; k < size; k++) {
					if (j != k) {
						sum = sum.add(matrix[j][k].multiply(xAnt[k]));
					}
				}
				if (Comp.isZero(matrix[j][j]))
					throw new Exception(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.DIVISION_POR_CERO);
				xAct[j] = w.multiply(matrix[j][size].subtract(sum).divide(matrix[j][j], MatrixUtil.mathContext))
						.add(_w.multiply(xAnt[j]));
				// w * (bi - sum(k != j, aik * (xk)ant)) / aii + (1 - w) * (xi)ant
			}
			error = ErrorCalculator.getError(errorType, xAnt, xAct);
			// Copying rather than sharing the array keeps the next sweep's writes to xAct from
			// changing the values that sweep reads.
			xAnt = xAct.clone();
			i++;
			step.add("n = " + Integer.toString(i), MatrixUtil.toString(xAct, 16, "x"),
					errorType.getSymbol() + " = " + DataUtil.scientificNotation(error));
		}
		steps.add(step);
		// If maxIterations is not positive, the loop never runs and this branch throws, so xAct
		// with unset entries is never returned.
		if (Comp.lessOrEqualThan(error, epsilon))
			return xAct;
		else
			throw new Exception("Error: Fallo en " + maxIterations + " iteraciones");

	}
}
