package an.analisis_numerico.sistemas_de_ecuaciones.factorizacion_LU;

/**
 * Selects the diagonal convention in FactorizacionLU.factorizacionLU.
 */
public enum LU {
    CROUT,
    DOOLITTLE,
    CHOLESKY
}
