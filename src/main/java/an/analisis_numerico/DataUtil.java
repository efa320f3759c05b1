/*
 * Holds the app-wide numeric context and shared static data (strings, table and the saved function
 * list), plus string helpers. The helpers format numbers with '.' as the separator, normalize
 * partial number input, write a value in a two-digit scientific form, subscript variable names for
 * HTML, and describe intervals.
 */
package an.analisis_numerico;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class DataUtil {
	
	/**
	 * Keeps 34 significant digits, the DECIMAL128 precision, and truncates toward zero instead of
	 * rounding.
	 */
	public static MathContext mathContext = new MathContext(
			MathContext.DECIMAL128.getPrecision(), RoundingMode.DOWN);
	public static String[][] strings;
	public static Table table;
	public static List<String> functions = new SharedPreferencesList();
	
	/**
	 * Locale.US fixes the separator as '.'. Fraction digits are capped at decimals and trailing
	 * zeros are dropped, so 3.14159 with 2 gives "3.14", and 2 gives "2".
	 */
	public static String nDecimals(Number value, int decimals) {
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
		NumberFormat format = new DecimalFormat("0.0", symbols);
		format.setMaximumFractionDigits(decimals);
		format.setMinimumFractionDigits(0);
		return format.format(value);
	}
	
	/**
	 * The checks run in order: null, "-", ".", a leading "." and then empty. null, "" and "."
	 * become "0" and "-" becomes "-1"; anything else, such as ".5" or "12", comes back unchanged.
	 */
	public static String numberString(String str) {
		if (str == null) {
			return "0";
		}
		if (str.equals("-")) {
			return "-1";
		}
		if (str.equals(".")) {
			return "0";
		}
		if (str.startsWith(".")) {
			return "." + str.substring(1);
		}
		if (str.isEmpty()) {
			return "0";
		}
		return str;
	}
	
	/**
	 * Writes n as 0.dd*10^e with at most two significant digits, truncated. For example, 123 gives
	 * "0.12*10^3", 0.00345 gives "0.34*10^-2", and zero gives just "0".
	 */
	public static String scientificNotation(BigDecimal n) {
		StringBuilder number = new StringBuilder(n.toPlainString());
		StringBuilder scientificNotation = new StringBuilder();
		if (number.charAt(0) == '-') {
			scientificNotation.append("-0");
			number.deleteCharAt(0);
		} else {
			scientificNotation.append("0");
		}
		int pointIndex = number.indexOf(".");
		// A non-zero integer part is found at index 0; only "0.x" starts after its point.
		for (int i = number.charAt(0) == '0' ? pointIndex + 1 : 0; i < number.length(); i++) {
			// Look for the first non-zero digit
			if (number.charAt(i) != '0') {
				scientificNotation.append(".");
				// If '.' is not present
				if (pointIndex == -1) {
					scientificNotation.append(number.charAt(i));
					if (number.length() - 1 > i) {
						i++;
						// The exponent is the digit count, so 5 becomes "0.5*10^1".
						scientificNotation.append(number.charAt(i) + "*10^" + number.length());
					} else {
						scientificNotation.append("*10^" + number.length());
					}
					break;
				}
				// If '.' is in position 1 and the integer part is zero
				if (pointIndex == 1 && number.charAt(0) == '0') {
					scientificNotation.append(number.charAt(i));
					if (number.length() - 1 > i) {
						char next = number.charAt(i + 1);
						// Subtracting 2 turns the index of the first nonzero digit after "0." into
						// the count of zeros before it. In 0.00345 that digit sits at index 4, so
						// the exponent is -2.
						i -= 2;
						scientificNotation.append(next + "*10^-" + i);
					} else {
						i -= 2;
						scientificNotation.append("*10^-" + i);
					}
					break;
				}
				// The integer part is nonzero here, and the exponent is its digit count. For
				// example, 12.5 gives "0.12*10^2" and 3.7 gives "0.37*10^1".
				for (int j = 0; j < pointIndex; j++) {
					if (number.charAt(j) != '0') {
						return scientificNotation.append(number.charAt(0))
								.append(pointIndex > 1 ? number.charAt(1) + "*10^" + pointIndex
								: number.charAt(pointIndex + 1) + "*10^" + pointIndex).toString();
					}
				}
			}
		}
		return scientificNotation.toString();
	}
	
	public static String strip(String str, String prefix) {
		if (str.startsWith(prefix)) {
			return str.substring(prefix.length(), str.length());
		}
		return str;
	}
	
	/**
	 * Wraps the character after each "x" as a subscript, so "x1+x2" becomes
	 * "x<sub><small>1</small></sub>+x<sub><small>2</small></sub>".
	 */
	public static String subStilizedHtml(String key) {
		return key.replaceAll("x(.)", "x<sub><small>$1</small></sub>");
	}
	
	/**
	 * Each row must hold at least [label, low, high] and becomes "label (low ≤ x ≤ high)". Rows
	 * are joined by ", ", and an empty array gives "".
	 */
	public static String toString(String[][] intervals) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < intervals.length; i++) {
			sb.append(intervals[i][0]);
			sb.append(" (");
			sb.append(intervals[i][1]);
			sb.append(" \u2264 x \u2264 ");
			sb.append(intervals[i][2]);
			sb.append(")");
			if (i != intervals.length - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Same output as nDecimals(value, 2).
	 */
	public static String twoDecimals(BigDecimal value) {
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
		NumberFormat format = new DecimalFormat("0.0", symbols);
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(0);
		return format.format(value);
	}
}
