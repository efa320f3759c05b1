/*
 * Collects the settings for the Gauss-Seidel option: an iteration count field, a tolerance field,
 * a relative/absolute error toggle and a help button. onCreateView binds the widgets and
 * listeners. Afterwards the public getters expose the raw entered text and the chosen error type
 * to other code. Nothing is parsed or range-checked here, so converting and validating the values
 * is left to the caller.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones.punto_fijo;

import an.analisis_numerico.ErrorType;
import an.analisis_numerico.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class PuntoFijoGaussSeidelFragment extends Fragment {

    /* COMPONENTS */
    EditText iterEditText;
    EditText errorEditText;
    Button helpButton;
    Button errorButton;
    /**
     * The current error mode is assigned only in onCreateView and flipped by errorButton, so it is
     * null until the view exists.
     */
    ErrorType errorType;

    public PuntoFijoGaussSeidelFragment() {
    }

    /**
     * Each getter reads a widget bound in onCreateView. Calling one earlier throws
     * NullPointerException, and an empty field gives an empty string.
     */
    public String getErrorText() {
        return errorEditText.getText().toString();
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getIterText() {
        return iterEditText.getText().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.fragment_punto_fijo_gauss_seidel, container, false);

        iterEditText = (EditText) rootView.findViewById(R.id.iterEditText);
        errorEditText = (EditText) rootView.findViewById(R.id.errorEditText);

        errorButton = (Button) rootView.findViewById(R.id.errorButton);
        // This is reset on every view creation, so a recreated view starts in relative mode again
        // whatever was chosen before.
        errorType = ErrorType.RELATIVE;
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click toggles the mode and relabels the button. From RELATIVE it shows E
                // and becomes ABSOLUTE; from ABSOLUTE it shows ε and becomes RELATIVE. The label
                // before the first click comes from the layout.
                switch (errorType) {
                    case ABSOLUTE:
                        errorButton.setText("ε");
                        errorType = ErrorType.RELATIVE;
                        break;
                    case RELATIVE:
                        errorButton.setText("E");
                        errorType = ErrorType.ABSOLUTE;
                        break;
                }
            }
        });

        helpButton = (Button) rootView.findViewById(R.id.ayudaButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater adbInflater = LayoutInflater.from(getContext());
                // The view is inflated with a null parent because the dialog is not built yet.
                // Every press shows a new dialog.
                final View eaView = adbInflater.inflate(R.layout.ayuda_gauss_seidel, null);

                builder.setView(eaView);
                builder.show();
            }
        });
        return rootView;
    }

}
