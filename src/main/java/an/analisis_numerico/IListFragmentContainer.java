/*
 * Receives the text of a tapped row from the function lists.
 */
package an.analisis_numerico;

public interface IListFragmentContainer {

    void click(String data);

}
