package an.analisis_numerico.activity;

import android.view.View;

/**
 * Lets a child view report an event to its container.
 */
public interface Notifiable {
    /**
     * Notifica al contenedor
     * @param view Vista que llama el evento
     */
    void doNotify(View view);
}
