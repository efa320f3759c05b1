/*
 * The three method families that SistemasDeEcuacionesMethod.type() sorts its constants into.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

public enum SistemasDeEcuacionesMethodType
{
    ELIMINACION_GAUSSIANA,
    FACTORIZACION_LU,
    PUNTO_FIJO
}
