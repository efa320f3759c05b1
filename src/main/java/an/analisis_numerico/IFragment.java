/*
 * Lets callers read and write a fragment's named properties as untyped objects.
 */
package an.analisis_numerico;

public interface IFragment {

    Object getProperty(String property);

    void setProperty(String property, Object value);

}
