/*
 * Shows one step of an LU factorisation as two Matrix views, L and U, with previous and next
 * buttons and a step number. The buttons call the host activity when it implements
 * IMatrixStepFragmentContainer. The views exist only after onCreateView, so a host registers a
 * FragmentViewCreatedListener first. It then calls setMatrixStep, setNextable, setPreviousable and
 * setStepNumber once viewCreated fires; calling these earlier reaches unset fields.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.sistemas_de_ecuaciones.LUStep;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.Matrix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class LUStepFragment extends Fragment {

    /**
     * Must be set before onCreateView runs; a listener set later misses the callback.
     */
    FragmentViewCreatedListener viewCreatedListener;

    Matrix matrixL;
    Matrix matrixU;

    IMatrixStepFragmentContainer container;

    ImageButton previousButton;
    ImageButton nextButton;

    TextView stepNumberTextView;

    public LUStepFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned after onCreateView has wired the buttons; the click handlers read this field at
        // click time, not when they are created.
        if (getActivity() instanceof IMatrixStepFragmentContainer){
            container = (IMatrixStepFragmentContainer)getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lustep, container, false);

        previousButton = (ImageButton)view.findViewById(R.id.previousButton);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LUStepFragment.this.container.previous();
            }
        });

        stepNumberTextView = (TextView)view.findViewById(R.id.stepNumberTextView);

        nextButton = (ImageButton)view.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LUStepFragment.this.container.next();
            }
        });

        matrixL = (Matrix)view.findViewById(R.id.matrixL);
        matrixU = (Matrix)view.findViewById(R.id.matrixU);

        // Fires after every view field is assigned but before the view is returned, so the
        // listener can fill the matrices at once.
        if (viewCreatedListener != null){
            viewCreatedListener.viewCreated();
        }

        return view;
    }

    public void setFragmentViewCreatedListener(FragmentViewCreatedListener listener) {
        viewCreatedListener = listener;
    }

    /**
     * Fills L and U from the same step object.
     */
    public void setMatrixStep(LUStep step) {
        matrixL.fill(step.getL());
        matrixU.fill(step.getU());
    }

    /**
     * A hidden next button uses GONE and gives up its space, whereas a hidden previous button uses
     * INVISIBLE and keeps its space.
     */
    public void setNextable(boolean nextable) {
        if (nextable){
            nextButton.setVisibility(View.VISIBLE);
        }else {
            nextButton.setVisibility(View.GONE);
        }
    }

    public void setPreviousable(boolean previousable) {
        if (previousable){
            previousButton.setVisibility(View.VISIBLE);
        }else{
            previousButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the number exactly as passed, without any offset.
     */
    public void setStepNumber(int step) {
        stepNumberTextView.setText(Integer.toString(step));
    }
}
