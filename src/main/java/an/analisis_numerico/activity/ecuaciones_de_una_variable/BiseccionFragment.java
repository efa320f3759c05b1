/*
 * Supplies the two interval-end inputs for the bisection tab. The activity reads them as text
 * through the two getters. The getProperty/setProperty pair lets the activity copy "x0" and "x1"
 * between tabs when the user switches method. The help button opens a dialog built from its own
 * layout.
 */
package an.analisis_numerico.activity.ecuaciones_de_una_variable;

import an.analisis_numerico.DataUtil;
import an.analisis_numerico.Edit;
import an.analisis_numerico.IFragment;
import an.analisis_numerico.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class BiseccionFragment extends Fragment implements IFragment{

	Edit iniValEdit;
    Edit finalValEdit;
	Button helpButton;

	public String getFinalValText(){
		return this.finalValEdit.getText();
	}

	public String getIniValText(){
		return this.iniValEdit.getText();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_biseccion, container, false);

		// These fields are only assigned once the view is inflated, so the getters and the
		// property methods must not be called before onCreateView has run.
		iniValEdit = (Edit) view.findViewById(R.id.iniValEdit);
		finalValEdit = (Edit)view.findViewById(R.id.finalValEdit);

		helpButton = (Button)view.findViewById(R.id.ayudaButton);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				View bv = layoutInflater.inflate(R.layout.ayuda_biseccion, null);
				builder.setView(bv);
				builder.show();
			}
		});

		return view;
	}

	@Override
	public Object getProperty(String id) {
		if (id.equals("x0")){
			return getIniValText();
		}else if (id.equals("x1")){
			return getFinalValText();
		}
		return null;
	}

	@Override
	public void setProperty(String id, Object value) {
		// Incoming values are cast to String, so callers must pass text. Keys other than "x0" and
		// "x1" are ignored.
		if (id.equals("x0")){
			iniValEdit.setText(DataUtil.numberString((String)value));
		}else if (id.equals("x1")){
			finalValEdit.setText(DataUtil.numberString((String)value));
		}
	}

}
