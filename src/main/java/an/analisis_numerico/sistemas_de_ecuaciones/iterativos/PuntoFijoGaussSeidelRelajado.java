/*
 * Solves a linear system iteratively by Gauss-Seidel with relaxation factor w, updating xi in
 * place so each row uses values already refreshed in the same sweep. Iteration stops when
 * ErrorCalculator's error between sweeps falls to epsilon or when maxIterations runs out. Every
 * sweep adds a row to one ConvergenceStep, which is added to steps before the method returns the
 * result or throws.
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

public class PuntoFijoGaussSeidelRelajado {
	public static BigDecimal[] puntoFijoGaussSeidelRelajado(//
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

		BigDecimal[] xi = x.clone();
		// Starting above epsilon forces at least one sweep when maxIterations is positive.
		BigDecimal error = epsilon.add(BigDecimal.ONE);
		ConvergenceStep step = new ConvergenceStep();
		BigDecimal _w = BigDecimal.ONE.subtract(w);
		// Compute iterations
		int i = 0;
		while (Comp.greaterThan(error, epsilon) && i < maxIterations) {
			BigDecimal sum;
			BigDecimal[] xAnt = xi.clone();
			for (int j = 0; j < size; j++) {
				sum = BigDecimal.ZERO;
				for (int k = 0; k < size; k++) {
					if (j != k) {
						sum = sum.add(matrix[j][k].multiply(xi[k]));
					}
				}
				if (Comp.isZero(matrix[j][j]))
					throw new Exception(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.DIVISION_POR_CERO);
				// Blends the Gauss-Seidel value with the old one. With w = 1.5, computed value 2
				// and old value 1, xi[j] = 1.5*2 - 0.5*1 = 2.5; w = 1 gives plain Gauss-Seidel.
				xi[j] = w.multiply(matrix[j][size].subtract(sum).divide(matrix[j][j], MatrixUtil.mathContext))
						.add(_w.multiply(xi[j]));
			}
			error = ErrorCalculator.getError(errorType, xAnt, xi);
			step.add("n = " + Integer.toString(i), MatrixUtil.toString(xAnt, 16, "x"),
					errorType.getSymbol() + " = " + DataUtil.scientificNotation(error));
			i++;
		}
		steps.add(step);
		if (Comp.lessOrEqualThan(error, epsilon))
			return xi;
		else
			throw new Exception("Error: Fallo en " + maxIterations + " iteraciones");

	}
}
