/*
 * Holds rows of ordered column-name/value pairs, each row parsed from text of the form "name =
 * value | name = value". TableExporter reads first and iterator to write the rows out.
 */
package an.analisis_numerico;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class Table {
    ArrayList<LinkedHashMap<String, String>> rows;

    public Table() {
        rows = new ArrayList<>();
    }

    /**
     * Example: add("n = 1 | x = 2.5", "e = 0.1") stores {n=1, x=2.5, e=0.1}. A repeated name
     * overwrites the value but keeps its first position. A piece without '=' throws
     * ArrayIndexOutOfBoundsException.
     */
    public void add(String... args) {
        LinkedHashMap<String, String> row = new LinkedHashMap<>();

        for (String s : args) {
            String[] splitted = s.split("\\|");
            for (String s1 : splitted) {
                String[] columnData = s1.split("=");
                row.put(columnData[0].trim(), columnData[1].trim());
            }
        }
        rows.add(row);
    }

    public LinkedHashMap<String, String> first() {
        return rows.get(0);
    }

    public boolean isEmpty() {
        return rows.size() == 0;
    }

    public Iterator<LinkedHashMap<String, String>> iterator() {
        Log.d("a", Integer.toString(rows.size()));
        return rows.iterator();
    }

    public LinkedHashMap<String, String> last() {
        return rows.get(rows.size() - 1);
    }

    /**
     * Throws IndexOutOfBoundsException with fewer than two rows, as first and last do on an empty
     * table.
     */
    public LinkedHashMap<String, String> secondToLast() {
        return rows.get(rows.size() - 2);
    }
}
