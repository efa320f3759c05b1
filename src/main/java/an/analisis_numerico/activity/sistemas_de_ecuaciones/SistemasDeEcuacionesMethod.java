/*
 * Lists the ten solving methods for linear systems, maps the labels shown to the user onto them,
 * and sorts each into one of three families. fromLabel turns a chosen label into a constant, and
 * type() then gives the family of that constant.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

public enum SistemasDeEcuacionesMethod
{
    // eliminación gaussiana
    ELIMINACION_GAUSSIANA_SIMPLE,
    ELIMINACION_GAUSSIANA_PIVOTEO_PARCIAL,
    ELIMINACION_GAUSSIANA_PIVOTEO_TOTAL,

    // factorización LU
    FACTORIZACION_LU_CROUT,
    FACTORIZACION_LU_DOOLITTLE,
    FACTORIZACION_LU_CHOLESKY,

    // punto fijo
    PUNTO_FIJO_JACOBI,
    PUNTO_FIJO_GAUSS_SEIDEL,
    PUNTO_FIJO_JACOBI_RELAJADO,
    PUNTO_FIJO_GAUSS_SEIDEL_RELAJADO;

    /**
     * Compares the whole label ignoring case, so "pivoteo PARCIAL" gives
     * ELIMINACION_GAUSSIANA_PIVOTEO_PARCIAL, and "Gauss Seidel" never matches "Gauss Seidel
     * relajado", so the order of the checks does not matter. An unknown label returns null; a null
     * label throws NullPointerException.
     */
    static SistemasDeEcuacionesMethod fromLabel( String label )
    {
        // eliminación gaussiana
        if ( label.equalsIgnoreCase( "Simple" ) )
            return ELIMINACION_GAUSSIANA_SIMPLE;
        if ( label.equalsIgnoreCase( "Pivoteo parcial" ) )
            return ELIMINACION_GAUSSIANA_PIVOTEO_PARCIAL;
        if ( label.equalsIgnoreCase( "Pivoteo total" ) )
            return ELIMINACION_GAUSSIANA_PIVOTEO_TOTAL;

        // factorización LU
        if ( label.equalsIgnoreCase( "Crout" ) )
            return FACTORIZACION_LU_CROUT;
        if ( label.equalsIgnoreCase( "Doolittle" ) )
            return FACTORIZACION_LU_DOOLITTLE;
        if ( label.equalsIgnoreCase( "Cholesky" ) )
            return FACTORIZACION_LU_CHOLESKY;

        // punto fijo
        if ( label.equalsIgnoreCase( "Jacobi" ) )
            return PUNTO_FIJO_JACOBI;
        if ( label.equalsIgnoreCase( "Gauss Seidel" ) )
            return PUNTO_FIJO_GAUSS_SEIDEL;
        if ( label.equalsIgnoreCase( "Jacobi relajado" ) )
            return PUNTO_FIJO_JACOBI_RELAJADO;
        if ( label.equalsIgnoreCase( "Gauss Seidel relajado" ) )
            return PUNTO_FIJO_GAUSS_SEIDEL_RELAJADO;

        return null;
    }

    /**
     * Each of the ten declared constants appears in exactly one of the three groups below, so for
     * them this returns a non-null family.
     */
    public SistemasDeEcuacionesMethodType type()
    {
        // eliminación gaussiana
        if ( this == ELIMINACION_GAUSSIANA_SIMPLE || this == ELIMINACION_GAUSSIANA_PIVOTEO_PARCIAL || this == ELIMINACION_GAUSSIANA_PIVOTEO_TOTAL )
            return SistemasDeEcuacionesMethodType.ELIMINACION_GAUSSIANA;

        // factorización LU
        if ( this == FACTORIZACION_LU_CROUT || this == FACTORIZACION_LU_DOOLITTLE || this == FACTORIZACION_LU_CHOLESKY )
            return SistemasDeEcuacionesMethodType.FACTORIZACION_LU;

        // punto fijo
        if ( this == PUNTO_FIJO_JACOBI || this == PUNTO_FIJO_GAUSS_SEIDEL || this == PUNTO_FIJO_JACOBI_RELAJADO || this == PUNTO_FIJO_GAUSS_SEIDEL_RELAJADO )
            return SistemasDeEcuacionesMethodType.PUNTO_FIJO;

        return null;
    }
}
