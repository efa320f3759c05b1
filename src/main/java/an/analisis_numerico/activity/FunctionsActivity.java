/*
 * Hosts a list fragment of functions and a floating button that appends a default "x^n" entry to
 * the shared DataUtil.functions list, then has the list's adapter redraw. The fragment is created
 * once and reused after configuration changes.
 */
package an.analisis_numerico.activity;

import an.analisis_numerico.DataUtil;
import an.analisis_numerico.FunctionsListFragment;
import an.analisis_numerico.R;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;

public class FunctionsActivity extends AppCompatActivity {
    FunctionsListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just before
        // it.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // After a configuration change the restored fragment is the list; only a first start adds one.
        listFragment = (FunctionsListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (listFragment == null) {
            listFragment = new FunctionsListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commit();
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The click handler casts the fragment's adapter to ArrayAdapter and expects it to wrap
        // DataUtil.functions, so a notify call is enough to show the new entry.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As the plotter's + button: a new x^n, which the user then edits in its row.
                DataUtil.functions.add("x^" + (DataUtil.functions.size() + 1));
                ((ArrayAdapter) listFragment.getListAdapter()).notifyDataSetChanged();
            }
        });
    }
}
