/*
 * Runs the start screen. Each time it is created, it rebinds the default shared preferences and
 * replaces the static function list with the saved set, then wires each menu button to start its
 * screen. Both statics are assigned in onCreate, so they have no value until this screen has been
 * created at least once in the process.
 */
package an.analisis_numerico.activity;

import an.analisis_numerico.DataUtil;
import an.analisis_numerico.R;
import an.analisis_numerico.SharedPreferencesList;
import an.analisis_numerico.activity.ecuaciones_de_una_variable.EcuacionesDeUnaVariableActivity;
import an.analisis_numerico.activity.interpolacion.InterpolacionActivity;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.SistemasDeEcuacionesActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.HashSet;

/**
 * Launcher menu: one button per screen. It loads the saved functions, kept under "functions", into
 * DataUtil.functions, which saves every change back through sharedPreferences.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Public and static, and reassigned on every onCreate, including the one that follows a
     * rotation.
     */
    public static SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved set has no order, so after a restart the list order need not match the order
        // in which functions were added. When nothing has been saved yet, the empty HashSet is
        // used.
        DataUtil.functions = new SharedPreferencesList(
                sharedPreferences.getStringSet("functions", new HashSet<String>()));

        open(R.id.busquedasIncrementalesButton, BusquedasIncrementalesActivity.class);
        open(R.id.ecuacionesDeUnaVariableButton, EcuacionesDeUnaVariableActivity.class);
        open(R.id.sistemasDeEcuacionesButton, SistemasDeEcuacionesActivity.class);
        open(R.id.interpolacionButton, InterpolacionActivity.class);
        open(R.id.functionsActivityButton, FunctionsActivity.class);
    }

    /**
     * Binds one button to start one activity class. The class is final so the anonymous listener
     * can capture it.
     */
    void open(int buttonId, final Class<?> activity) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, activity));
            }
        });
    }
}
