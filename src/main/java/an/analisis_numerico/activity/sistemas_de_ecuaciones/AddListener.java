/*
 * Callback a Matrix calls after its add button grows it.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

public interface AddListener {
    public void add();
}
