/*
 * Form with a start value and two further text fields, read through getDFText and getDDFText, plus
 * a help button that opens the ayuda_raices_multiples layout in a dialog. Through IFragment, other
 * code reads or writes the start value by key.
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

public class RaicesMultiplesFragment extends Fragment implements IFragment {
    Edit iniValEdit, dfEdit, ddfEdit;
    Button helpButton;

    public RaicesMultiplesFragment(){

    }

    public String getDDFText() {
        return ddfEdit.getText();
    }

    public String getDFText() {
        return dfEdit.getText();
    }

    public String getIniValText() {
        return iniValEdit.getText();
    }

    /**
     * Both "x0" and "x1" map to the start value. Unknown keys return null.
     */
    @Override
    public Object getProperty(String key) {
        if(key.equals("x0")) return getIniValText();
        else if(key.equals("x1")) return getIniValText();
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_raices_multiples, container, false);
        // All three field references come from this inflated layout, so the getters and
        // setProperty work only after onCreateView has run.
        iniValEdit = (Edit) view.findViewById(R.id.iniValEdit);
        dfEdit = (Edit) view.findViewById(R.id.dfEdit);
        ddfEdit = (Edit) view.findViewById(R.id.ddfEdit);
        helpButton = (Button) view.findViewById(R.id.ayudaButton);
        // A fresh dialog and help view are created on every click.
        helpButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.ayuda_raices_multiples,null)
                );
                builder.show();
            }
        });
        return view;
    }

    /**
     * Only "x0" is written; "x1" and other keys are ignored. The value is cast to String before
     * DataUtil.numberString, so a non-String throws ClassCastException.
     */
    @Override
    public void setProperty(String key, Object value) {
        if(key.equals("x0")) iniValEdit.setText(DataUtil.numberString((String)value));
    }
}
