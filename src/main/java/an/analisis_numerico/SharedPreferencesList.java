/*
 * A string list that rejects duplicates on add and set. After each accepted add, set or
 * remove(int), it writes its whole content to MainActivity.sharedPreferences under "functions". It
 * saves a HashSet, so the stored copy keeps no order. Only those three methods save; other
 * inherited mutators change just the list.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.MainActivity;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class SharedPreferencesList extends ArrayList<String> {

    public SharedPreferencesList() {
        super();
    }

    /**
     * Copies the collection without dropping duplicates or saving.
     */
    public SharedPreferencesList(@NonNull Collection<? extends String> c) {
        super(c);
    }

    @Override
    public boolean add(String string) {
        if (!contains(string)) {
            boolean result = super.add(string);
            saveSharedPreferences();
            return result;
        }
        return false;
    }

    @Override
    public String remove(int index) {
        String result = super.remove(index);
        saveSharedPreferences();
        return result;
    }

    public void saveSharedPreferences() {
        SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
        editor.putStringSet("functions", new HashSet<String>(this));
        // apply writes in the background; the list itself has already changed.
        editor.apply();
    }

    @Override
    public String set(int index, String element) {
        // A duplicate leaves the list unchanged and unsaved, and null is returned.
        if (!contains(element)) {
            String result = super.set(index, element);
            saveSharedPreferences();
            return result;
        }
        return null;
    }
}
