/*
 * Inflates the convergence-steps layout, sets its title to x with subscript n through HTML, and
 * lets a tap on the title or anywhere on the root hide or show the inner linear layout. The
 * subtitle and table views are looked up and kept in fields.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

import an.analisis_numerico.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public class ConvergenceStepsFragment extends Fragment {

    TextView titleText;
    TextView subtitleText;
    TableLayout table;

    LinearLayout layout;

    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(
                R.layout.fragment_convergence_steps, container, false);

        // The inflater parameter is used only for the root; the field is taken from the context's
        // layout inflater service.
        this.inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout = (LinearLayout) root.findViewById(R.id.linearLayout2);

        titleText = (TextView) root.findViewById(R.id.textView);
        titleText.setText(Html.fromHtml("x<sub><small>n</small></sub>"));

        subtitleText = (TextView) root.findViewById(R.id.textView2);

        table = (TableLayout) root.findViewById(R.id.table);

        Log.d ("a", "");

        // One listener instance is shared by the root and the title, so both taps toggle the same
        // container.
        View.OnClickListener onClickListener = new Listener(layout);
        root.setOnClickListener(onClickListener);
        titleText.setOnClickListener(onClickListener);

        return root;
    }

    /**
     * Flips the container between VISIBLE and GONE. An INVISIBLE container counts as not GONE, so
     * a tap makes it GONE.
     */
    class Listener implements View.OnClickListener {

        LinearLayout container;

        public Listener(LinearLayout container) {
            this.container = container;
        }

        @Override
        public void onClick(View view) {
            if (container.getVisibility() == View.GONE) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }
}
