package an.analisis_numerico;

public interface Listener {

    void propertyChanged(String property, Object value);

}
