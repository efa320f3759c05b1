/*
 * Form for a g(x) field and a start value, read through getGXValText and getIniValText, with a
 * help button that opens the ayuda_punto_fijo layout in a dialog. IFragment gives other code keyed
 * access to the start value.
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

public class PuntoFijoFragment extends Fragment implements IFragment {
    Edit gxValEdit, iniValEdit;
    Button helpButton;

    public PuntoFijoFragment(){

    }

    public String getGXValText() {
        return gxValEdit.getText();
    }

    public String getIniValText() {
        return iniValEdit.getText();
    }

    /**
     * Both "x0" and "x1" return the start value, and any other key gives null.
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
                .inflate(R.layout.fragment_punto_fijo, container, false);
        // These references are assigned only when the view is created, so getters and setProperty
        // called earlier find them null.
        gxValEdit = (Edit) view.findViewById(R.id.gxValEdit);
        iniValEdit = (Edit) view.findViewById(R.id.iniValEdit);
        helpButton = (Button) view.findViewById(R.id.ayudaButton);
        // Each click builds a new dialog with a newly inflated help layout.
        helpButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(
                            LayoutInflater.from(getContext())
                                    .inflate(R.layout.ayuda_punto_fijo,null)
                );
                builder.show();
            }
        });
        return view;
    }

    /**
     * Writes the start value for "x0" only and ignores other keys. The value must be a String
     * because it is cast before DataUtil.numberString is applied.
     */
    @Override
    public void setProperty(String key, Object value) {
        if(key.equals("x0")) iniValEdit.setText(DataUtil.numberString((String)value));
    }
}
