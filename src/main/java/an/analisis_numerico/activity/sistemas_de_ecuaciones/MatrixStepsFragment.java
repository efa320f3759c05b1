/*
 * Renders a list of matrix steps as numbered, read-only matrices under a title and a step count,
 * in a container that can be collapsed. onCreateView must run first, because it inflates the
 * layout and stores the step container, title and count views that fill and setTitle write to.
 * fill rebuilds the container from scratch on each call. A click on the title or on the whole view
 * goes to one shared Listener, which shows or hides the step container.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

import an.analisis_numerico.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MatrixStepsFragment extends Fragment
{
    /**
     * Inflater taken from the context's system service in onCreateView; fill uses it to inflate
     * one Matrix view per step.
     */
    LayoutInflater inflater;
    LinearLayout stepsLayout;
    TextView titleView, countView;

    public MatrixStepsFragment()
    {

    }

    /**
     * Removes every child of stepsLayout first, so a second call shows only the second list; an
     * empty list leaves the container empty and the count at "0". Each element must be a
     * MatrixStep or the cast throws ClassCastException.
     */
    public void fill(List<IStep> steps)
    {
        stepsLayout.removeAllViews();
        countView.setText(Integer.toString(steps.size()));

        // Zero-based counter; labels show number + 1, so three steps are labelled 1, 2 and 3.
        int number = 0;

        for ( IStep step : steps )
        {
            MatrixStep matrixStep = (MatrixStep) step;
            LinearLayout stepLayout = new LinearLayout(getContext()); // layout superior
            LinearLayout.LayoutParams stepLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // With a margin of 16 px, each step column gets 8 px on every side and each spacer
            // below is 32 by 32 px.
            int margin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
            stepLayoutParams.setMargins( margin / 2, margin / 2, margin / 2, margin / 2 );
            stepLayout.setLayoutParams(stepLayoutParams);
            stepLayout.setOrientation( LinearLayout.VERTICAL );

            TextView numberView = new TextView(getContext());
            numberView.setTextColor(Color.WHITE);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            numberView.setGravity(Gravity.CENTER_HORIZONTAL);
            numberView.setText(Integer.toString(number + 1));
            stepLayout.addView( numberView ); // añadimos el número

            View separator = new View(getContext());
            separator.setLayoutParams(new LinearLayout.LayoutParams( margin * 2, margin * 2 ));
            stepLayout.addView( separator ); // añadimos el separador

            LinearLayout content = new LinearLayout(getContext());
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            content.setLayoutParams(contentParams);

            // Inflating against stepsLayout without attaching gives the Matrix LayoutParams
            // generated by that parent; the root of R.layout.matrix must be a Matrix for the cast
            // to hold.
            Matrix matrix = (Matrix) inflater.inflate(R.layout.matrix, stepsLayout, false);
            matrix.fill(matrixStep.getMatrix());
            // Disabled so the shown step cannot be edited.
            matrix.setEnabled(false);
            content.addView(matrix); // añadimos la matriz
            stepLayout.addView(content); // contenido

            TextView opView = new TextView(getContext());
            opView.setTextColor(Color.WHITE);
            opView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            opView.setGravity(Gravity.CENTER_HORIZONTAL);
            stepLayout.addView( opView ); // añadimos el paso

            View separator2 = new View(getContext());
            separator2.setLayoutParams(new LinearLayout.LayoutParams( margin * 2, margin * 2 ));
            stepLayout.addView( separator2 ); // añadimos el separador

            stepsLayout.addView( stepLayout ); // añadimos al layout principal
            number++;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View v = inflater.inflate( R.layout.fragment_matrix_steps, container, false );
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        stepsLayout = v.findViewById(R.id.linearLayout2);
        titleView = v.findViewById(R.id.textView);
        countView = v.findViewById(R.id.textView2);

        Listener listener = new Listener(stepsLayout);
        v.setOnClickListener(listener);
        titleView.setOnClickListener(listener);

        return v;
    }

    /**
     * titleView is assigned in onCreateView, so this works only after the view exists.
     */
    public void setTitle(String text)
    {
        titleView.setText(text);
    }

    /**
     * The same instance serves the root view and the title, so both toggle the one step container.
     */
    class Listener implements View.OnClickListener
    {
        LinearLayout target;

        public Listener(LinearLayout linearLayout)
        {
            target = linearLayout;
        }

        @Override
        public void onClick(View view)
        {
            // Only GONE turns into VISIBLE; any other state, including INVISIBLE, turns into GONE.
            if ( target.getVisibility() == View.GONE )
                target.setVisibility(View.VISIBLE);
            else
                target.setVisibility(View.GONE);
        }
    }
}
