/*
 * Form for a start value and a second text field, read through getFPrimaXText, with a help button
 * that opens the ayuda_newton layout in a dialog. Through IFragment, other code reads and writes
 * the start value by key.
 */
package an.analisis_numerico.activity.ecuaciones_de_una_variable;

import an.analisis_numerico.DataUtil;
import an.analisis_numerico.Edit;
import an.analisis_numerico.IFragment;
import an.analisis_numerico.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class NewtonFragment extends Fragment implements IFragment {
    Edit x0Edit, fPrimaXEdit;
    Button helpButton;

    public NewtonFragment(){
    }

    public String getFPrimaXText() {
        return fPrimaXEdit.getText();
    }

    /**
     * Both "x0" and "x1" return the x0 field's text. Any other key gives null.
     */
    @Override
    public Object getProperty(String key) {
        if(key.equals("x0")) return getX0Text();
        else if(key.equals("x1")) return getX0Text();
        return null;
    }

    public String getX0Text() {
        return x0Edit.getText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_newton, container, false);
        // The field references are set only here, so the getters and setProperty need the view to
        // exist first.
        x0Edit = (Edit) view.findViewById(R.id.x0Edit);
        fPrimaXEdit = (Edit) view.findViewById(R.id.fPrimaXEdit);
        helpButton = (Button) view.findViewById(R.id.ayudaButton);
        // Each click builds a new dialog around a freshly inflated help layout.
        helpButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.ayuda_newton,null)
                );
                builder.show();
            }
        });
        return view;
    }

    /**
     * Only "x0" is written, and other keys are ignored. The value is cast to String before it goes
     * through DataUtil.numberString, so any other type throws ClassCastException.
     */
    @Override
    public void setProperty(String key, Object value) {
        if(key.equals("x0")) x0Edit.setText(DataUtil.numberString((String)value));
    }
}
