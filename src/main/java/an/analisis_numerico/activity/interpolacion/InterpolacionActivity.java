/*
 * Reads the points typed in the table, checks that their x values all differ, and runs the
 * interpolation method chosen in the spinner. Polynomial methods return one expression, which is
 * shown as text and plotted. Neville only evaluates at the typed value. Spline methods return rows
 * of expression, start and end, and each row is plotted over its own range. Every failure ends as
 * a Snackbar message and not as a crash.
 */
package an.analisis_numerico.activity.interpolacion;

import an.analisis_numerico.DataUtil;
import an.analisis_numerico.R;
import an.analisis_numerico.activity.CommonMessages;
import an.analisis_numerico.activity.FunctionPlotter;
import an.analisis_numerico.activity.Plotter;
import an.analisis_numerico.interpolacion.Lagrange;
import an.analisis_numerico.interpolacion.Neville;
import an.analisis_numerico.interpolacion.Newton;
import an.analisis_numerico.interpolacion.SplineCuadratico;
import an.analisis_numerico.interpolacion.SplineCubico;
import an.analisis_numerico.interpolacion.SplineLineal;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * Points table, method choice and plotter. The list's points are drawn on the plotter, and a run
 * draws the polynomial, or each spline piece on its own interval, beside them.
 */
public class InterpolacionActivity extends AppCompatActivity {

    FunctionPlotter functionPlotter;
    Point2DList pointList;
    Spinner methodSpinner;
    EditText valueEditText;
    TextView resultTextView;
    Button runButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interpolacion);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        functionPlotter = (FunctionPlotter) findViewById(R.id.functionPlotter);
        pointList = (Point2DList) findViewById(R.id.pointList);
        methodSpinner = (Spinner) findViewById(R.id.methodSpinner);
        valueEditText = (EditText) findViewById(R.id.valueEditText);
        resultTextView = (TextView) findViewById(R.id.resultTextView);
        runButton = (Button) findViewById(R.id.button);

        // The list's watchers move the plotter's points by index, so the plotter starts with them.
        Plotter plotter = functionPlotter.getPlotter();
        pointList.plotter = plotter;
        // Seeds the plotter with the list's existing rows in the same order, so index i refers to
        // the same point in both.
        for (BigDecimal[] point : pointList.getBigDecimalMatrix()) {
            plotter.addPoint(point[0], point[1]);
        }

        findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointList.add();
            }
        });
        findViewById(R.id.removeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointList.delete();
            }
        });
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                execute();
            }
        });
    }

    /**
     * The catches run from narrow to wide. NumberFormatException is a subclass of
     * IllegalArgumentException, so it must come first to get its own message. Any other failure
     * from a method falls through to the last catch.
     */
    void execute() {
        try {
            BigDecimal[] x = pointList.getXNBigDecimalVector();
            BigDecimal[] y = pointList.getFXNBigDecimalVector();
            // stripTrailingZeros is needed because BigDecimal.equals also compares scale: without
            // it, 2 and 2.00 would both enter the set and pass as distinct.
            Set<BigDecimal> distinct = new HashSet<>();
            for (BigDecimal xi : x) {
                if (!distinct.add(xi.stripTrailingZeros())) {
                    throw new IllegalArgumentException("Los valores de x deben ser distintos");
                }
            }
            // The plot is cleared only after the duplicate check, so rejected duplicates leave the
            // previous plot in place. Failures inside a method happen after this point and leave
            // the plot cleared.
            functionPlotter.clear();
            // The case numbers must follow the spinner entries' order. Any position past 4 runs
            // the cubic spline.
            switch (methodSpinner.getSelectedItemPosition()) {
                case 0:
                    showPolynomial(Lagrange.lagrange(x, y));
                    break;
                case 1:
                    showPolynomial(Newton.newton(x, y));
                    break;
                case 2:
                    // The value field is read only for Neville. For example, an empty field makes
                    // new BigDecimal throw NumberFormatException, which leads to the "Digite un
                    // número" message.
                    BigDecimal value = new BigDecimal(valueEditText.getText().toString());
                    // Neville returns a single value, so nothing is drawn and the plot stays
                    // cleared.
                    resultTextView.setText("P(" + value + ") = " + Neville.neville(x, y, value));
                    break;
                case 3:
                    showPieces(SplineLineal.splineLineal(x, y));
                    break;
                case 4:
                    showPieces(SplineCuadratico.splineCuadratico(x, y));
                    break;
                default:
                    showPieces(SplineCubico.splineCubico(x, y));
            }
        } catch (NumberFormatException e) {
            Snackbar.make(runButton, CommonMessages.HA_OCURRIDO_UN_ERROR + "Digite un número en cada celda y en el valor", Snackbar.LENGTH_LONG).show();
        } catch (IllegalArgumentException e) {
            Snackbar.make(runButton, CommonMessages.HA_OCURRIDO_UN_ERROR + e.getMessage(), Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            Snackbar.make(runButton, CommonMessages.HA_OCURRIDO_UN_ERROR + "Por favor verifique los puntos y ejecute el método nuevamente", Snackbar.LENGTH_LONG).show();
        }
    }

    void showPolynomial(String polynomial) {
        resultTextView.setText(polynomial);
        functionPlotter.addFunction(polynomial);
    }

    /**
     * Each piece is {expression, start, end}. The bounds are parsed as doubles for the plotter, so
     * a non-numeric bound throws NumberFormatException, which execute catches.
     */
    void showPieces(String[][] pieces) {
        // DataUtil.strings is static, so these pieces remain there after the call, and the result
        // text below is built from that field.
        DataUtil.strings = pieces;
        for (String[] piece : pieces) {
            // For example, the piece {"2*x+1", "0", "1.5"} is drawn only between x = 0 and x =
            // 1.5.
            functionPlotter.addFunction(piece[0], Double.parseDouble(piece[1]), Double.parseDouble(piece[2]));
        }
        resultTextView.setText(DataUtil.toString(DataUtil.strings));
    }
}
