/*
 * Wraps BigDecimal.compareTo in named predicates. Comparison is by value and ignores scale, so
 * isZero(0.00) is true and 2.0 equals 2.00.
 */
package an.analisis_numerico;

import java.math.BigDecimal;

public class Comp {
	
	public static boolean isZero(BigDecimal n) {
		return n.compareTo(BigDecimal.ZERO) == 0;
	}
	
	public static boolean greaterOrEqualThan(BigDecimal lhs, BigDecimal rhs) {
		return lhs.compareTo(rhs) >= 0;
	}
	
	public static boolean greaterThan(BigDecimal lhs, BigDecimal rhs) {
		// BigDecimal.compareTo returns exactly -1, 0 or 1, so testing == 1 works as a test for >
		// 0.
		return lhs.compareTo(rhs) == 1;
	}
	
	public static boolean greaterThanZero(BigDecimal n) {
		return n.compareTo(BigDecimal.ZERO) == 1;
	}
	
	public static boolean lessOrEqualThan(BigDecimal lhs, BigDecimal rhs) {
		return lhs.compareTo(rhs) <= 0;
	}
	
	public static boolean lessThan(BigDecimal lhs, BigDecimal rhs) {
		return lhs.compareTo(rhs) == -1;
	}
	
	public static boolean lessThanZero(BigDecimal n) {
		return n.compareTo(BigDecimal.ZERO) == -1;
	}
}
