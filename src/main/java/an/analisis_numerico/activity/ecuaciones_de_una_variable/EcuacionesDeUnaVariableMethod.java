/*
 * Lists the six root-finding methods in the same order as the activity's tabs and maps a tab label
 * back to its method.
 */
package an.analisis_numerico.activity.ecuaciones_de_una_variable;

enum EcuacionesDeUnaVariableMethod {
    BISECCION,
    REGLA_FALSA,
    PUNTO_FIJO,
    NEWTON,
    SECANTE,
    RAICES_MULTIPLES;

    /**
     * Matching ignores case but not accents, so "BISECCIÓN" matches while "BISECCION" does not.
     * Unknown text returns null.
     */
    static EcuacionesDeUnaVariableMethod fromLabel(String text){
        if (text.equalsIgnoreCase("Bisección"))
            return BISECCION;
        else if (text.equalsIgnoreCase("Regla falsa"))
            return REGLA_FALSA;
        else if (text.equalsIgnoreCase("Punto fijo"))
            return PUNTO_FIJO;
        else if (text.equalsIgnoreCase("Newton"))
            return NEWTON;
        else if (text.equalsIgnoreCase("Secante"))
            return SECANTE;
        else if (text.equalsIgnoreCase("Raíces múltiples"))
            return RAICES_MULTIPLES;
        else
            return null;
    }
}
