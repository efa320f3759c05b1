/*
 * Hosts the screen for solving a linear system A·x = b with one of ten methods, each with its own
 * settings page in a tabbed view pager. The execute button maps the checked tab's label to a
 * SistemasDeEcuacionesMethod, runs the matching solver, writes the solution into vector x and
 * collects the solver's intermediate steps in a shared list. The next button then hides the input
 * panels and shows those steps one at a time in a fragment tagged "fragment", and next() and
 * previous() move through them. The field currentStep links the two phases: it is the 1-based
 * number of the step on screen, or 0 while the inputs are visible.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

import an.analisis_numerico.ConvergenceStepFragment;
import an.analisis_numerico.DataUtil;
import an.analisis_numerico.FragmentViewCreatedListener;
import an.analisis_numerico.IMatrixStepFragmentContainer;
import an.analisis_numerico.LUStepFragment;
import an.analisis_numerico.MatrixStepFragment;
import an.analisis_numerico.MatrixUtil;
import an.analisis_numerico.R;
import an.analisis_numerico.Tabs;
import an.analisis_numerico.WrapContentHeightViewPager;
import an.analisis_numerico.activity.CommonMessages;
import an.analisis_numerico.activity.ViewPagerAdapter;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.eliminacion_gaussiana.EliminacionGaussianaPivoteoParcialFragment;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.eliminacion_gaussiana.EliminacionGaussianaPivoteoTotalFragment;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.eliminacion_gaussiana.EliminacionGaussianaSimpleFragment;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.factorizacion_lu.FactorizacionLUCholeskyFragment;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.factorizacion_lu.FactorizacionLUCroutFragment;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.factorizacion_lu.FactorizacionLUDoolittleFragment;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.punto_fijo.PuntoFijoGaussSeidelFragment;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.punto_fijo.PuntoFijoGaussSeidelRelajadoFragment;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.punto_fijo.PuntoFijoJacobiFragment;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.punto_fijo.PuntoFijoJacobiRelajadoFragment;
import an.analisis_numerico.sistemas_de_ecuaciones.eliminacion_gaussiana.EliminacionGaussiana;
import an.analisis_numerico.sistemas_de_ecuaciones.eliminacion_gaussiana.Pivoteo;
import an.analisis_numerico.sistemas_de_ecuaciones.factorizacion_LU.FactorizacionLU;
import an.analisis_numerico.sistemas_de_ecuaciones.factorizacion_LU.LU;
import an.analisis_numerico.sistemas_de_ecuaciones.iterativos.PuntoFijoGaussSeidelRelajado;
import an.analisis_numerico.sistemas_de_ecuaciones.iterativos.PuntoFijoJacobiRelajado;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The step fragments drive navigation by calling next() and previous() through
 * IMatrixStepFragmentContainer; both read the steps list and currentStep that execute() and the
 * next button's click handler set up.
 */
public class SistemasDeEcuacionesActivity extends AppCompatActivity implements IMatrixStepFragmentContainer {

    /**
     * Its page order must match the tab order, because execute() looks up a method's settings
     * fragment with the checked tab's index.
     */
    private WrapContentHeightViewPager viewPager;
    LinearLayout methodsContainer;
    RelativeLayout methodsLayout;
    TextView arrowLabel;
    Vector vectorb, vectorx, vectorxi;
    Button executeButton;
    ImageButton nextButton;
    Matrix matrixA;
    HorizontalScrollView scrollView;
    HorizontalScrollView tabsScrollView;
    /**
     * Filled by the solver that execute() runs, and read by the step viewer; it is replaced with a
     * new list on every execution, so steps from an earlier run are never mixed in.
     */
    List<IStep> steps;
    /**
     * It is 0 while the method panels are shown; otherwise it is the 1-based number of the visible
     * step, so the step shown is steps.get(currentStep - 1).
     */
    int currentStep;
    Tabs tabs;
    View spacerViewA, spacerViewB;
    LUStepsFragment luStepsFragment;
    MatrixStepsFragment matrixStepsFragment;
    ConvergenceStepsFragment convergenceStepsFragment;

    /**
     * Registers the ten method pages in the order the tabs use, and resizes the pager to each
     * selected page's content.
     */
    private void setupViewPager(final WrapContentHeightViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new EliminacionGaussianaSimpleFragment(), "SIMPLE");
        adapter.addFrag(new EliminacionGaussianaPivoteoParcialFragment(), "PIVOTEO PARCIAL");
        adapter.addFrag(new EliminacionGaussianaPivoteoTotalFragment(), "PIVOTEO TOTAL");
        adapter.addFrag(new FactorizacionLUCroutFragment(), "CROUT");
        adapter.addFrag(new FactorizacionLUDoolittleFragment(), "DOOLITTLE");
        adapter.addFrag(new FactorizacionLUCholeskyFragment(), "CHOLESKY");
        adapter.addFrag(new PuntoFijoJacobiFragment(), "JACOBI");
        adapter.addFrag(new PuntoFijoGaussSeidelFragment(), "GAUSS SEIDEL");
        adapter.addFrag(new PuntoFijoJacobiRelajadoFragment(), "JACOBI RELAJADO");
        adapter.addFrag(new PuntoFijoGaussSeidelRelajadoFragment(), "GAUSS SEIDEL RELAJADO");
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The wrap-content pager only fits the page it is given, so each newly selected
                // page's view is measured again to resize the pager.
                View v = ((ViewPagerAdapter)viewPager.getAdapter()).getItem(position).getView();
                viewPager.measureCurrentView(v);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on the first page, the simple elimination one, and sizes the pager once before
        // any page has been selected.
        viewPager.setCurrentItem(0);
        viewPager.measureCurrentView(48);
    }

    /**
     * Runs the chosen solver on the current matrix and vectors. Direct methods work on A and b
     * alone. LU methods factor A, then MatrixUtil.solve uses the factors with b. Iterative methods
     * also read the initial vector xi and the settings of the method's fragment. Every failure
     * ends in a Snackbar, and the next button is shown whenever at least one step was recorded,
     * even if the solver then failed.
     */
    public void execute(SistemasDeEcuacionesMethod method) {
        try {
            ViewPagerAdapter adapter = (ViewPagerAdapter)viewPager.getAdapter();
            // Reset before the solver runs, so after an exception the list holds only the steps
            // recorded before the failure; the catch blocks rely on this to decide whether steps
            // can still be browsed.
            steps = new ArrayList<>();
            BigDecimal[][] A = matrixA.getBigDecimalMatrix();
            BigDecimal[] b = vectorb.getBigDecimalVector();
            BigDecimal[] x;
            switch (method) {
                case ELIMINACION_GAUSSIANA_SIMPLE:
                    x = EliminacionGaussiana.eliminacionGaussiana(A, b, Pivoteo.NINGUNO, steps);
                    break;
                case ELIMINACION_GAUSSIANA_PIVOTEO_PARCIAL:
                    x = EliminacionGaussiana.eliminacionGaussiana(A, b, Pivoteo.PARCIAL, steps);
                    break;
                case ELIMINACION_GAUSSIANA_PIVOTEO_TOTAL:
                    x = EliminacionGaussiana.eliminacionGaussiana(A, b, Pivoteo.TOTAL, steps);
                    break;
                case FACTORIZACION_LU_CROUT:
                    x = MatrixUtil.solve(FactorizacionLU.factorizacionLU(A, LU.CROUT, steps), b);
                    break;
                case FACTORIZACION_LU_DOOLITTLE:
                    x = MatrixUtil.solve(FactorizacionLU.factorizacionLU(A, LU.DOOLITTLE, steps), b);
                    break;
                case FACTORIZACION_LU_CHOLESKY:
                    x = MatrixUtil.solve(FactorizacionLU.factorizacionLU(A, LU.CHOLESKY, steps), b);
                    break;
                case PUNTO_FIJO_JACOBI:

                    // The checked tab's index doubles as the adapter position, so this cast only
                    // holds while the tab order and the order of addFrag calls agree.
                    PuntoFijoJacobiFragment fragmentJacobi = (PuntoFijoJacobiFragment) adapter.getItem(tabs.checkedIndex());
                    // Plain Jacobi reuses the relaxed solver with a relaxation factor of exactly
                    // one. Plain Gauss-Seidel below works the same way.
                    x = PuntoFijoJacobiRelajado.puntoFijoJacobiRelajado(A, b, vectorxi.getBigDecimalVector(), Integer.parseInt(fragmentJacobi.getIterText()),
                            new BigDecimal(fragmentJacobi.getErrorText()), fragmentJacobi.getErrorType(), BigDecimal.ONE, steps);
                    break;
                case PUNTO_FIJO_GAUSS_SEIDEL:

                    PuntoFijoGaussSeidelFragment fragmentGaussSeidel = (PuntoFijoGaussSeidelFragment) adapter.getItem(tabs.checkedIndex());
                    x = PuntoFijoGaussSeidelRelajado.puntoFijoGaussSeidelRelajado(A, b, vectorxi.getBigDecimalVector(), Integer.parseInt(fragmentGaussSeidel.getIterText()),
                            new BigDecimal(fragmentGaussSeidel.getErrorText()), fragmentGaussSeidel.getErrorType(), BigDecimal.ONE, steps);
                    break;
                case PUNTO_FIJO_JACOBI_RELAJADO:

                    PuntoFijoJacobiRelajadoFragment fragmentJacobiRelajado = (PuntoFijoJacobiRelajadoFragment) adapter.getItem(tabs.checkedIndex());
                    x = PuntoFijoJacobiRelajado.puntoFijoJacobiRelajado(A, b, vectorxi.getBigDecimalVector(), Integer.parseInt(fragmentJacobiRelajado.getIterText()),
                            new BigDecimal(fragmentJacobiRelajado.getErrorText()), fragmentJacobiRelajado.getErrorType(), new BigDecimal(fragmentJacobiRelajado.getRelaxingFactorText()), steps);
                    break;
                case PUNTO_FIJO_GAUSS_SEIDEL_RELAJADO:

                    PuntoFijoGaussSeidelRelajadoFragment fragmentGaussSeidelRelajado = (PuntoFijoGaussSeidelRelajadoFragment) adapter.getItem(tabs.checkedIndex());
                    x = PuntoFijoGaussSeidelRelajado.puntoFijoGaussSeidelRelajado(A, b, vectorxi.getBigDecimalVector(), Integer.parseInt(fragmentGaussSeidelRelajado.getIterText()),
                            new BigDecimal(fragmentGaussSeidelRelajado.getErrorText()), fragmentGaussSeidelRelajado.getErrorType(), new BigDecimal(fragmentGaussSeidelRelajado.getRelaxingFactorText()), steps);
                    break;
                default:
                    x = null;
                    break;
            }
            // Shows the solution in the read-only output vector and gives it the result colour.
            // Changing tabs clears it again and sets it back to a neutral colour.
            vectorx.fill(x);
            vectorx.setClear(false);
            vectorx.setColor(Color.parseColor("#4CAF50"));
            // The step viewer is only offered when the solver recorded something to show.
            if (steps.size() != 0)
                nextButton.setVisibility(View.VISIBLE);
            else
                nextButton.setVisibility(View.GONE);
        } catch (NumberFormatException e) {
            // Raised when the iteration count, tolerance or relaxation factor text cannot be
            // parsed as a number.
            Snackbar.make(executeButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.VERIFICAR_Y_EJECUTAR_DE_NUEVO, ""), Snackbar.LENGTH_LONG).show();
            if (steps.size() != 0)
                nextButton.setVisibility(View.VISIBLE);
            else
                nextButton.setVisibility(View.GONE);
        } catch (ArithmeticException e) {
            // Only an exception whose message is exactly "Division by zero" gets the division
            // message. Any other arithmetic failure gets the arithmetic-limitations message.
            if (e.getMessage().equals("Division by zero"))
                Snackbar.make(executeButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.DIVISION_POR_CERO, ""), Snackbar.LENGTH_LONG).show();
            else
                Snackbar.make(executeButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.LIMITACIONES_ARITMETICAS, ""), Snackbar.LENGTH_LONG).show();
            if (steps.size() != 0)
                nextButton.setVisibility(View.VISIBLE);
            else
                nextButton.setVisibility(View.GONE);
        } catch (Exception e) {
            // Any other failure shows the exception's own message.
            Snackbar.make(executeButton, DataUtil.strip(e.getMessage(), ""), Snackbar.LENGTH_LONG).show();
            if (steps.size() != 0)
                nextButton.setVisibility(View.VISIBLE);
            else
                nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the viewer one step forward. The counter is increased first, so the step shown is the
     * one at index currentStep - 1. For example, with 3 steps and currentStep at 2, it becomes 3
     * and steps.get(2) is shown. The kind of step (matrix, LU or convergence) decides which
     * fragment type renders it.
     */
    @Override
    public void next() {

        currentStep += 1;

        if (steps.get(currentStep - 1) instanceof MatrixStep) {

            final MatrixStepFragment stepFragment = new MatrixStepFragment();
            // A fresh fragment replaces the one under the same tag. Its views only exist after the
            // transaction runs, so the step data is passed in the view-created callback, not
            // straight after commit.
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, stepFragment, "fragment").commit();

            stepFragment.setFragmentViewCreatedListener(new FragmentViewCreatedListener() {
                @Override
                public void viewCreated() {

                    // The callback reads currentStep when it runs, so it shows the counter's value
                    // at that moment.
                    stepFragment.setStepNumber(currentStep);
                    stepFragment.setMatrixStep((MatrixStep) steps.get(currentStep - 1));
                    // On the last step the fragment is told not to offer a further step, which
                    // keeps next() from going past the end of the list.
                    if (currentStep == steps.size())
                        stepFragment.setNextable(false);
                }
            });
        } else if (steps.get(currentStep - 1) instanceof LUStep) {

            final LUStepFragment stepFragment = new LUStepFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, stepFragment, "fragment").commit();

            stepFragment.setFragmentViewCreatedListener(new FragmentViewCreatedListener() {
                @Override
                public void viewCreated() {

                    stepFragment.setStepNumber(currentStep);
                    stepFragment.setMatrixStep((LUStep) steps.get(currentStep - 1));
                    if (currentStep == steps.size())
                        stepFragment.setNextable(false);
                }
            });
        } else if (steps.get(currentStep - 1) instanceof ConvergenceStep) {

            final ConvergenceStepFragment stepFragment = new ConvergenceStepFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, stepFragment, "fragment").commit();

            stepFragment.setFragmentViewCreatedListener(new FragmentViewCreatedListener() {
                @Override
                public void viewCreated() {

                    stepFragment.setStepNumber(currentStep);
                    stepFragment.setMatrixStep((ConvergenceStep) steps.get(currentStep - 1));
                    if (currentStep == steps.size())
                        stepFragment.setNextable(false);
                }
            });
        }
    }

    /**
     * Wires the whole screen: the pager and tabs, the matrix and vector views with a default 3×3
     * system, and the listeners for executing, changing method and browsing steps. Several
     * listeners use fields that are assigned later in this method. This works because the
     * listeners read those fields only when they fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sistemas_de_ecuaciones);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        // Together with onOptionsItemSelected, this makes the toolbar's home arrow navigate up to
        // the parent screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabsScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView2);
        tabs = (Tabs) findViewById(R.id.tabs);
        tabs.setHorizontalScrollView(tabsScrollView);

        // Tabs are bound after the pager has its adapter, then the first tab is checked so it
        // matches the pager's first page.
        tabs.setupWithViewPager(viewPager);
        tabs.checkIndex(0);

        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        matrixA = (Matrix) findViewById(R.id.matrixA);
        vectorb = (Vector) findViewById(R.id.vectorb);
        vectorx = (Vector) findViewById(R.id.vectorx);
        vectorxi = (Vector) findViewById(R.id.vectorxi);

        // The default system is the 3×3 identity with b filled with ones, so each solver has valid
        // input before the user edits anything.
        this.matrixA.fill(MatrixUtil.identity(3));
        this.vectorb.fill(MatrixUtil.oneVector(3));
        this.vectorx.fill(MatrixUtil.zeroVector(3));
        this.vectorxi.fill(MatrixUtil.scaleVector(3));
        // x is output only: the user cannot edit it, and it starts cleared until a run fills it.
        vectorx.setReadOnly(true);
        vectorx.setClear(true);

        luStepsFragment = new LUStepsFragment();
        matrixStepsFragment = new MatrixStepsFragment();
        convergenceStepsFragment = new ConvergenceStepsFragment();

        // The spacer views follow the matrix height whenever a row is added or removed
        matrixA.setAddListener(new AddListener() {
            @Override
            public void add() {

                // Each vector gains a row whenever the matrix does, so b, x and xi always have as
                // many entries as A has rows.
                vectorxi.add();
                vectorx.add();
                vectorb.add();

                ViewGroup.LayoutParams lp = spacerViewA.getLayoutParams();
                // The spacer height is 32dp per matrix row plus 16dp. For example, 4 rows give
                // 4·32 + 16 = 144dp in pixels.
                lp.height = (getResources().getDimensionPixelSize(R.dimen.dimen32dp) * matrixA.rowCount) + getResources().getDimensionPixelSize(R.dimen.dimen16dp);
                spacerViewA.setLayoutParams(lp);

                ViewGroup.LayoutParams lp2 = spacerViewB.getLayoutParams();
                lp2.height = (getResources().getDimensionPixelSize(R.dimen.dimen32dp) * matrixA.rowCount) + getResources().getDimensionPixelSize(R.dimen.dimen16dp);
                spacerViewB.setLayoutParams(lp2);
            }
        });
        matrixA.setDeleteListener(new DeleteListener() {
            @Override
            public void delete() {

                // Each vector loses a row with the matrix, so the dimensions still agree after a
                // row is removed.
                vectorxi.delete();
                vectorx.delete();
                vectorb.delete();

                ViewGroup.LayoutParams lp = spacerViewA.getLayoutParams();
                lp.height = (getResources().getDimensionPixelSize(R.dimen.dimen32dp) * matrixA.rowCount) + getResources().getDimensionPixelSize(R.dimen.dimen16dp);
                spacerViewA.setLayoutParams(lp);

                ViewGroup.LayoutParams lp2 = spacerViewB.getLayoutParams();
                lp2.height = (getResources().getDimensionPixelSize(R.dimen.dimen32dp) * matrixA.rowCount) + getResources().getDimensionPixelSize(R.dimen.dimen16dp);
                spacerViewB.setLayoutParams(lp2);
            }
        });
        executeButton = (Button) findViewById(R.id.button);
        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The method is found from the checked radio button's text, so each tab label must
                // be a label that SistemasDeEcuacionesMethod.fromLabel recognises.
                RadioButton radioButton = (RadioButton)findViewById(tabs.getCheckedRadioButtonId());
                SistemasDeEcuacionesMethod method = SistemasDeEcuacionesMethod.fromLabel(radioButton.getText().toString());
                execute(method);
            }
        });

        // Assigned after the add and delete listeners were registered. Those listeners read these
        // fields only when a row changes.
        spacerViewA = findViewById(R.id.view1);
        arrowLabel = (TextView)findViewById(R.id.arrow);
        spacerViewB = findViewById(R.id.view2);
        ViewGroup.LayoutParams lp = spacerViewA.getLayoutParams();
        // Sizes the spacers once for the starting matrix. With the default 3 rows, that is 3·32 +
        // 16 = 112dp.
        lp.height = (getResources().getDimensionPixelSize(R.dimen.dimen32dp) * matrixA.rowCount) + getResources().getDimensionPixelSize(R.dimen.dimen16dp);
        spacerViewA.setLayoutParams(lp);
        ViewGroup.LayoutParams lp2 = spacerViewB.getLayoutParams();
        lp2.height = (getResources().getDimensionPixelSize(R.dimen.dimen32dp) * matrixA.rowCount) + getResources().getDimensionPixelSize(R.dimen.dimen16dp);
        spacerViewB.setLayoutParams(lp2);

        // Runs when another method's tab is checked. It discards the previous result and any open
        // step viewer, because both belong to the method that was active before.
        tabs.setSecondOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton rb = (RadioButton)findViewById(checkedId);
                SistemasDeEcuacionesMethod method = SistemasDeEcuacionesMethod.fromLabel(rb.getText().toString());
                // The shown solution no longer matches the newly selected method, so it is cleared
                // and the next button hidden until the next run.
                vectorx.setClear(true);
                vectorx.setColor(Color.parseColor("#EEEEEE"));
                nextButton.setVisibility(View.GONE);
                // A non-zero counter means the step viewer is open. Its fragment is removed and
                // the input panels are shown again.
                if (currentStep != 0) {
                    currentStep = 0;
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("fragment")).commit();
                    methodsLayout.setVisibility(View.VISIBLE);
                    methodsContainer.setVisibility(View.VISIBLE);
                }
                // Only the four iterative methods need an initial vector, so xi, its arrow label
                // and both spacers are shown for them and hidden for the direct and LU methods.
                if (method == SistemasDeEcuacionesMethod.PUNTO_FIJO_JACOBI || method == SistemasDeEcuacionesMethod.PUNTO_FIJO_GAUSS_SEIDEL
                        || method == SistemasDeEcuacionesMethod.PUNTO_FIJO_JACOBI_RELAJADO || method == SistemasDeEcuacionesMethod.PUNTO_FIJO_GAUSS_SEIDEL_RELAJADO) {
                    spacerViewA.setVisibility(View.VISIBLE);
                    arrowLabel.setVisibility(View.VISIBLE);
                    spacerViewB.setVisibility(View.VISIBLE);
                    vectorxi.setVisibility(View.VISIBLE);
                } else {
                    spacerViewA.setVisibility(View.GONE);
                    arrowLabel.setVisibility(View.GONE);
                    spacerViewB.setVisibility(View.GONE);
                    vectorxi.setVisibility(View.GONE);
                }
            }
        });

        methodsLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        methodsContainer = (LinearLayout) findViewById(R.id.linearLayout);
        nextButton = (ImageButton) findViewById(R.id.nextButton);
        // Opens the step viewer at the first recorded step. The button is only visible when steps
        // is non-empty, which makes reading index 0 valid.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The input panels are hidden while steps are shown; previous() and a tab change
                // restore them.
                methodsLayout.setVisibility(View.GONE);
                methodsContainer.setVisibility(View.GONE);

                if (steps.get(0) instanceof MatrixStep) {
                    final MatrixStepFragment stepFragment = new MatrixStepFragment();
                    // Here the fragment is added, not replaced, because no step fragment is
                    // present when the viewer opens. Later moves in next() and previous() replace
                    // it under the same tag.
                    getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, stepFragment, "fragment").commit();

                    stepFragment.setFragmentViewCreatedListener(new FragmentViewCreatedListener() {
                        @Override
                        public void viewCreated() {

                            stepFragment.setMatrixStep((MatrixStep) steps.get(0));
                            if (steps.size() == 1)
                                stepFragment.setNextable(false);
                            // The counter is set to 1 only once the fragment's view exists. Until
                            // then it stays 0, so the viewer still counts as closed.
                            currentStep = 1;
                        }
                    });
                } else if (steps.get(0) instanceof LUStep) {
                    final LUStepFragment stepFragment = new LUStepFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, stepFragment, "fragment").commit();

                    stepFragment.setFragmentViewCreatedListener(new FragmentViewCreatedListener() {
                        @Override
                        public void viewCreated() {

                            stepFragment.setMatrixStep((LUStep) steps.get(0));
                            if (steps.size() == 1)
                                stepFragment.setNextable(false);
                            currentStep = 1;
                        }
                    });
                } else if (steps.get(0) instanceof ConvergenceStep) {
                    final ConvergenceStepFragment stepFragment = new ConvergenceStepFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, stepFragment, "fragment").commit();

                    stepFragment.setFragmentViewCreatedListener(new FragmentViewCreatedListener() {
                        @Override
                        public void viewCreated() {

                            stepFragment.setMatrixStep((ConvergenceStep) steps.get(0));
                            if (steps.size() == 1)
                                stepFragment.setNextable(false);
                            currentStep = 1;
                        }
                    });
                }
            }
        });
    }

    /**
     * Handles only the toolbar home arrow, navigating up within the same task; every other item
     * goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Moves the viewer one step back. When the counter drops to 0, it closes the viewer and shows
     * the input panels again instead of showing a step.
     */
    @Override
    public void previous() {

        // Decreasing first keeps the rule that the shown step is steps.get(currentStep - 1). For
        // example, going back from 3 to 2 shows steps.get(1).
        currentStep -= 1;

        // No step here is the last one, so the next option is left at the fragment's own setting.
        if (currentStep > 0) {
            if (steps.get(currentStep - 1) instanceof MatrixStep) {
                final MatrixStepFragment stepFragment = new MatrixStepFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, stepFragment, "fragment").commit();

                stepFragment.setFragmentViewCreatedListener(new FragmentViewCreatedListener() {
                    @Override
                    public void viewCreated() {

                        stepFragment.setStepNumber(currentStep);
                        stepFragment.setMatrixStep((MatrixStep) steps.get(currentStep - 1));
                    }
                });
            } else if (steps.get(currentStep - 1) instanceof LUStep) {
                final LUStepFragment stepFragment = new LUStepFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, stepFragment, "fragment").commit();

                stepFragment.setFragmentViewCreatedListener(new FragmentViewCreatedListener() {
                    @Override
                    public void viewCreated() {

                        stepFragment.setStepNumber(currentStep);
                        stepFragment.setMatrixStep((LUStep) steps.get(currentStep - 1));
                    }
                });
            } else if (steps.get(currentStep - 1) instanceof ConvergenceStep) {
                final ConvergenceStepFragment stepFragment = new ConvergenceStepFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, stepFragment, "fragment").commit();

                stepFragment.setFragmentViewCreatedListener(new FragmentViewCreatedListener() {
                    @Override
                    public void viewCreated() {

                        stepFragment.setStepNumber(currentStep);
                        stepFragment.setMatrixStep((ConvergenceStep) steps.get(currentStep - 1));
                    }
                });
            }
        } else {
            // Going back from step 1 leaves the counter at 0. This matches the closed state that a
            // tab change and the next button both check.
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("fragment")).commit();
            methodsLayout.setVisibility(View.VISIBLE);
            methodsContainer.setVisibility(View.VISIBLE);
        }
    }
}
