package an.analisis_numerico;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ErrorCalculator {
	
	public static BigDecimal absoluteError(BigDecimal a, BigDecimal b) {
		return a.subtract(b).abs();
	}
	
	public static BigDecimal getError(ErrorType errorType, BigDecimal a, BigDecimal b) {
		switch (errorType) {
		case ABSOLUTE:
			return absoluteError(a, b);
		case RELATIVE:
			return relativeError(a, b);
		}
		return null;
	}
	
	/**
	 * The error is the largest componentwise difference. RELATIVE divides it by the largest
	 * magnitude in array2, for example {1,2} vs {1.5,-4} gives 2/4 = 0.5. If array2 is all zeros,
	 * the divisor stays zero and the division throws.
	 */
	public static BigDecimal getError(ErrorType errorType, BigDecimal[] array1,
			BigDecimal[] array2) {
		BigDecimal maxError = BigDecimal.ZERO;
		BigDecimal maxInitialX = BigDecimal.ZERO;
		BigDecimal error;
		
		for (int i = 0; i < array1.length; i++) {
			error = absoluteError(array2[i], array1[i]);
			if (Comp.greaterThan(error, maxError)) {
				maxError = error;
			}
			if (Comp.greaterThan(array2[i].abs(), maxInitialX)) {
				maxInitialX = array2[i].abs();
			}
		}
		switch (errorType) {
		case ABSOLUTE:
			break;
		case RELATIVE:
			maxError = maxError.divide(maxInitialX, MatrixUtil.mathContext);
			break;
		default:
			maxError = null;
			break;
		}
		return maxError;
	}
	
	/**
	 * Computes |(a−b)/a|, truncated to one more decimal than a has, so a=2, b=1.5 gives 0.2. When
	 * a is zero, 0 is returned.
	 */
	public static BigDecimal relativeError(BigDecimal a, BigDecimal b) {
		if (Comp.isZero(a)) {
			return BigDecimal.ZERO;
		}
		return a.subtract(b).divide(a, a.scale() + 1, RoundingMode.DOWN).abs();
	}
}
