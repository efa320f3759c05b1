/*
 * Two error kinds, each with a display name and a symbol: "E" for ABSOLUTE and ε for RELATIVE.
 */
package an.analisis_numerico;

public enum ErrorType {
	ABSOLUTE("absoluto", "E"), RELATIVE("relativo", "\u03B5");
	String name;
	String symbol;
	
	private ErrorType(String name, String symbol) {
		this.name = name;
		this.symbol = symbol;
	}
	
	public String getName() {
		return name;
	}
	
	public String getSymbol() {
		return symbol;
	}
}
