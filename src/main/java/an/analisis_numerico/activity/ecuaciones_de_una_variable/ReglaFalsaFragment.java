/*
 * Form for two values, an initial and a final one, with a help button that opens the
 * ayuda_regla_falsa layout in a dialog. Through IFragment, "x0" addresses the initial field and
 * "x1" the final field, both for reading and for writing.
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

public class ReglaFalsaFragment extends Fragment implements IFragment {
    Edit iniValEdit, finalValEdit;
    Button helpButton;

    public ReglaFalsaFragment(){

    }

    public String getFinalValText() {
        return finalValEdit.getText();
    }

    public String getIniValText() {
        return iniValEdit.getText();
    }

    /**
     * "x0" gives the initial value and "x1" the final value. Any other key returns null.
     */
    @Override
    public Object getProperty(String key) {
        if(key.equals("x0")) return getIniValText();
        else if(key.equals("x1")) return getFinalValText();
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
                .inflate(R.layout.fragment_regla_falsa, container, false);
        // These references are set only here, so property access before view creation finds them
        // null.
        iniValEdit = (Edit) view.findViewById(R.id.iniValEdit);
        finalValEdit = (Edit) view.findViewById(R.id.finalValEdit);
        helpButton = (Button) view.findViewById(R.id.ayudaButton);
        // Every click inflates the help layout again into a new dialog.
        helpButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.ayuda_regla_falsa,null)
                );
                builder.show();
            }
        });
        return view;
    }

    /**
     * Writes to the field matching "x0" or "x1" and ignores other keys. The value is cast to
     * String before DataUtil.numberString, so a non-String throws ClassCastException.
     */
    @Override
    public void setProperty(String key, Object value) {
        if(key.equals("x0")) iniValEdit.setText(DataUtil.numberString((String)value));
        else if(key.equals("x1")) finalValEdit.setText(DataUtil.numberString((String)value));
    }
}
