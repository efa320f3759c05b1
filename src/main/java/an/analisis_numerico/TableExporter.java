/*
 * Writes a Table as comma-separated text and overwrites the file. The first line holds the first
 * row's column names, and each following line holds one row's values in insertion order.
 */
package an.analisis_numerico;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TableExporter {

    /**
     * Each row's values are written in that row's own order, so every row should share the first
     * row's columns and their order. Values are not quoted, and getBytes uses the platform's
     * default charset.
     */
    public static void export(Table table, String path) {
        File file = new File(path);

        // The stream is closed also when a write fails.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Iterator<LinkedHashMap<String, String>> iterator = table.iterator();
            // An empty table makes first throw IndexOutOfBoundsException, which is not an
            // IOException and is not caught here.
            Set<Map.Entry<String, String>> firstSet = table.first().entrySet();
            Iterator<Map.Entry<String, String>> firstIterator = firstSet.iterator();

            while (firstIterator.hasNext()) {
                String data = firstIterator.next().getKey();
                if (firstIterator.hasNext()) {
                    data += ",";
                }
                stream.write(data.getBytes());
            }

            stream.write("\n".getBytes());

            while (iterator.hasNext()) {
                LinkedHashMap<String, String> row = iterator.next();
                Set<Map.Entry<String, String>> rowSet = row.entrySet();
                Iterator<Map.Entry<String, String>> rowIterator = rowSet.iterator();

                while (rowIterator.hasNext()) {
                    String data = rowIterator.next().getValue();
                    if (rowIterator.hasNext()) {
                        data += ",";
                    }
                    stream.write(data.getBytes());
                }
                stream.write("\n".getBytes());
            }

        } catch (IOException e) {
            // The IOException's message is logged under tag "a" and the method returns normally.
            Log.d("a", e.getMessage());
        }
    }
}
