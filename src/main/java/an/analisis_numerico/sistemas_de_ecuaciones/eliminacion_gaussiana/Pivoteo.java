/*
 * Lists the pivoting strategies that Gaussian elimination can be asked to use.
 */
package an.analisis_numerico.sistemas_de_ecuaciones.eliminacion_gaussiana;

public enum Pivoteo {
    NINGUNO, PARCIAL, TOTAL, ESCALONADO
}
