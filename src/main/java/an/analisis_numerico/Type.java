/*
 * Maps "Real" or "Function", in any letter case, to a constant and any other text to null.
 */
package an.analisis_numerico;

enum Type {
    REAL, FUNCTION;

    public static Type fromValue(String value) {
        if(value.equalsIgnoreCase("Real")) {
            return REAL;
        } else if(value.equalsIgnoreCase("Function")) {
            return FUNCTION;
        }

        return null;
    }
}
