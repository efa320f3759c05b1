/*
 * Shows the Gaussian elimination with total pivoting screen, inflated from its own layout, and
 * connects its help button to a dialog that shows the total pivoting help layout. The button
 * reference is set in onCreateView.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones.eliminacion_gaussiana;

import an.analisis_numerico.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class EliminacionGaussianaPivoteoTotalFragment extends Fragment
{
    Button helpButton;

    public EliminacionGaussianaPivoteoTotalFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate( R.layout.fragment_eliminacion_gaussiana_pivoteo_total, container, false );

        helpButton = v.findViewById(R.id.ayudaButton);
        // Every click creates a fresh dialog from a newly inflated help view; no dialog is kept
        // between clicks.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                View content = LayoutInflater.from( getContext() ).inflate( R.layout.ayuda_eliminacion_gaussiana_pivoteo_total, null );
                dialogBuilder.setView( content );
                dialogBuilder.show();
            }
        });

        return  v;
    }
}
