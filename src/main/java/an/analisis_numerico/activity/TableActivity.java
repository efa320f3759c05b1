/*
 * Shows a method's result table in a fragment and exports it as CSV. The floating button requests
 * write access to external storage, and the export happens only in the permission callback, so a
 * single code path serves both the first grant and a grant already held. On success,
 * DataUtil.table is written to solution.csv at the storage root and a snackbar shows the path.
 */
package an.analisis_numerico.activity;

import an.analisis_numerico.DataUtil;
import an.analisis_numerico.R;
import an.analisis_numerico.TableExporter;
import an.analisis_numerico.activity.ecuaciones_de_una_variable.MethodTableFragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class TableActivity extends AppCompatActivity {
    /**
     * Ties the request made by the button to its result in onRequestPermissionsResult; other codes
     * go to the superclass.
     */
    private static final int REQUEST_CODE = 17;

    /**
     * Kept as a field so the permission callback can anchor its snackbar to it.
     */
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The export is not done here; the result arrives asynchronously in
                // onRequestPermissionsResult, including when permission was already granted.
                ActivityCompat.requestPermissions(TableActivity.this, perms, REQUEST_CODE);
            }
        });

        // After a configuration change the restored fragment shows the table again.
        if (savedInstanceState == null) {
            MethodTableFragment fragment = new MethodTableFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes to the parent activity declared for this one.
                NavUtils.navigateUpFromSameTask(this);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty result array means the request was interrupted; that case, and a
                // denial, both end silently with nothing written.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String path = Environment.getExternalStorageDirectory().getPath();
                    // Example: a storage root of "/storage/emulated/0" gives
                    // "/storage/emulated/0/solution.csv"; each export writes to this same fixed
                    // name.
                    String fullPath = path + "/solution.csv";
                    TableExporter.export(DataUtil.table, fullPath);
                    Snackbar.make(fab, "Tabla exportada a " + fullPath, Snackbar.LENGTH_LONG)
                            .show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
