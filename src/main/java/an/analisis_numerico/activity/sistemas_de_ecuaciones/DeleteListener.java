/*
 * Callback a Matrix calls each time its remove button is handled.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

public interface DeleteListener {
    public void delete();
}
