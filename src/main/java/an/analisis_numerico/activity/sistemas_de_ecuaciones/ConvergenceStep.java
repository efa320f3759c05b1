package an.analisis_numerico.activity.sistemas_de_ecuaciones;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Grupo de pasos de convergencia.
 */
public class ConvergenceStep implements IStep {

    ArrayList<LinkedHashMap<String,String>> steps = new ArrayList<>();

    /**
     * Each argument may hold several "key=value" pairs separated by "|". For example, "x=1 |
     * e=0.5" gives {x=1, e=0.5}. A repeated key keeps its first position but takes the later
     * value. A pair without "=" throws ArrayIndexOutOfBoundsException.
     */
    public void add(String... parts) {

        LinkedHashMap<String, String> convergenceStepData = new LinkedHashMap<>();

        for (String part: parts) {

            String[] pairs = part.split("\\|");

            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                convergenceStepData.put(keyValue[0].trim(), keyValue[1].trim());
            }

        }

        Log.d("aa", Integer.toString(convergenceStepData.size()));

        steps.add(convergenceStepData);
    }

    /**
     * Obtiene el paso menos reciente, es decir el primero.
     * @return El primer paso.
     */
    public LinkedHashMap<String,String> first() {
        // Throws IndexOutOfBoundsException when no step has been added.
        return steps.get(0);
    }

    public Iterator<LinkedHashMap<String,String>> iterator() {

        Log.d("a", Integer.toString(steps.size()));

        return steps.iterator();
    }

    /**
     * Obtiene el paso mas reciente, es decir el ultimo.
     * @return El ultimo paso.
     */
    public LinkedHashMap<String,String> last() {
        // Throws IndexOutOfBoundsException when no step has been added.
        return steps.get (steps.size() - 1);
    }
}
