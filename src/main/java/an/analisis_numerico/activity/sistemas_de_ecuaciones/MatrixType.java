package an.analisis_numerico.activity.sistemas_de_ecuaciones;

/**
 * Shape of a matrix: full, lower or upper triangular.
 */
public enum MatrixType
{
    FULL, // matriz completa
    LOWER, // matriz triangular inferior
    UPPER, // matriz triangular superior
}
