/*
 * Builds the screen for the Cholesky factorization option by inflating its layout and wiring one
 * help button. Pressing the button opens a dialog that shows the Cholesky help layout. The
 * fragment keeps no input state and has no getters, so its only behaviour is showing the layout
 * and the help.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones.factorizacion_lu;

import an.analisis_numerico.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class FactorizacionLUCholeskyFragment extends Fragment {

    /* COMPONENTS */
    Button helpButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.fragment_factorizacion_lu_cholesky, container, false);

        // The cast assumes ayudaButton in this layout is a Button.
        helpButton = (Button) rootView.findViewById(R.id.ayudaButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater adbInflater = LayoutInflater.from(getContext());
                // The help view is inflated with a null parent because the dialog does not exist
                // yet. Each click makes a new builder, and show() creates and displays a fresh
                // dialog.
                final View eaView = adbInflater.inflate(R.layout.ayuda_factorizacion_de_cholesky, null);

                builder.setView(eaView);
                builder.show();
            }
        });
        return rootView;
    }

}
