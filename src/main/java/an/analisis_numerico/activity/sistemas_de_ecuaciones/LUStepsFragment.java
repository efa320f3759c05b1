/*
 * Shows L and U matrices. fill(Tuple) writes one pair into the two matrices declared in the
 * layout, while fill(List, String) appends, for each step, a new horizontal row holding freshly
 * inflated L and U matrices. onCreateView must run before either fill, since it sets the inflater,
 * the container and the two matrix fields. Tapping the title or the root hides or shows the
 * container of appended steps.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

import an.analisis_numerico.R;
import an.analisis_numerico.Tuple;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

public class LUStepsFragment extends Fragment {

    LayoutInflater inflater;

    LinearLayout container;
    Matrix lowerMatrix;
    Matrix upperMatrix;
    TextView titleText;

    /**
     * Resizes each matrix to its array, then reapplies the triangle type stored in onCreateView so
     * the shading also covers any new cells, and finally disables the matrix.
     */
    public void fill(Tuple<BigDecimal[][]> lu) {
        lowerMatrix.fill(lu.a);
        lowerMatrix.setMatrixType(lowerMatrix.type);
        lowerMatrix.setEnabled(false);
        upperMatrix.fill(lu.b);
        upperMatrix.setMatrixType(upperMatrix.type);
        upperMatrix.setEnabled(false);

    }

    /**
     * Adds to the container without clearing it, so calling it twice shows the steps twice; an
     * empty list adds nothing.
     */
    public void fill(List<LUStep> luSteps, String prefix) {

        for (LUStep luStep : luSteps) {

            LinearLayout horizontalLayout = new LinearLayout(this.getContext());
            horizontalLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    )
            );

            Tuple<BigDecimal[][]> lu = luStep.getLU();

            // The same margin is used on all four sides of both matrices.
            int px =
                    getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);

            // matriz L
            Matrix matrix = (Matrix) inflater.inflate(R.layout.matrix, horizontalLayout, false);
            // Inflating with horizontalLayout as the parent but attachToRoot false yields
            // LinearLayout.LayoutParams, which this cast relies on; the view is added to the row
            // further down.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) matrix.getLayoutParams();
            layoutParams.setMargins(px, px, px, px);
            matrix.setLayoutParams(layoutParams);
            matrix.fill(lu.a);
            // After fill, so the cells it adds are shaded too.
            matrix.setMatrixType(MatrixType.LOWER);

            // matriz U
            Matrix matrixU = (Matrix) inflater.inflate(R.layout.matrix, horizontalLayout, false);
            LinearLayout.LayoutParams layoutParamsU = (LinearLayout.LayoutParams) matrixU.getLayoutParams();
            layoutParamsU.setMargins(px, px, px, px);
            matrixU.setLayoutParams(layoutParamsU);
            matrixU.fill(lu.b);
            matrixU.setMatrixType(MatrixType.UPPER);

            horizontalLayout.addView(matrix);
            horizontalLayout.addView(matrixU);

            // Each step becomes one row, stacked in list order.
            container.addView(horizontalLayout);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(
                R.layout.fragment_lu_steps, container, false);

        this.inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.container = (LinearLayout) root.findViewById(R.id.linearLayout2);

        lowerMatrix = (Matrix) root.findViewById(R.id.matrixL);
        upperMatrix = (Matrix) root.findViewById(R.id.matrixU);
        // Types are only stored here; they are applied when fill(Tuple) calls setMatrixType.
        lowerMatrix.type = MatrixType.LOWER;
        upperMatrix.type = MatrixType.UPPER;

        titleText = (TextView) root.findViewById(R.id.textView);

        View.OnClickListener onClickListener = new Listener(this.container);

        root.setOnClickListener(onClickListener);
        titleText.setOnClickListener(onClickListener);

        return root;
    }



    /**
     * Toggles the container between VISIBLE and GONE; any visibility other than GONE becomes GONE.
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
