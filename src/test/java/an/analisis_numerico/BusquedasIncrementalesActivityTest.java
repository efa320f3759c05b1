/*
 * Robolectric tests for the incremental search screen. Each test reaches the screen the way a user
 * would: it builds the menu, clicks its button and launches the recorded Intent. The tests type
 * into the fields, press run, then check the result views, the table screen the result opens, the
 * Snackbar messages and the help hints.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.BusquedasIncrementalesActivity;
import an.analisis_numerico.activity.MainActivity;
import an.analisis_numerico.activity.TableActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusquedasIncrementalesActivityTest {

    MainActivity main;
    BusquedasIncrementalesActivity screen;

    @Before
    public void openFromMenu() {
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.busquedasIncrementalesButton).performClick();
        // Robolectric starts nothing by itself. The click only records the Intent, which is then
        // built into a real activity through its full create, start and resume cycle.
        Intent intent = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(BusquedasIncrementalesActivity.class, intent).setup().get();
    }

    void run(String fx, String x0, String delta, String iter) {
        ((EditText) screen.findViewById(R.id.fXEditText)).setText(fx);
        ((EditText) screen.findViewById(R.id.x0Edit).findViewById(R.id.editText)).setText(x0);
        ((EditText) screen.findViewById(R.id.deltaEditText)).setText(delta);
        ((EditText) screen.findViewById(R.id.iterEditText)).setText(iter);
        screen.findViewById(R.id.button).performClick();
        // Runs posted work, such as showing a Snackbar, so the asserts that follow can read its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of every TextView under v, depth first in child order, so cells come out
     * in the same order as the table's rows.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    String snackbar() {
        return text(android.support.design.R.id.snackbar_text);
    }

    @Test
    public void runShowsIntervalAndTableRows() {
        // Start 0 and step 0.5 give f(1.0) = -1 and f(1.5) = 0.25, a sign change at iteration 3,
        // hence the interval (1.0, 1.5].
        run("x^2-2", "0", "0.5", "10");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.solutionLayout).getVisibility());
        assertEquals("3", text(R.id.solutionIterTextView));
        assertEquals("(1.0, 1.5]", text(R.id.solutionIntervalTextView));

        screen.findViewById(R.id.solutionTableButton).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), intent.getComponent().getClassName());
        Activity table = Robolectric.buildActivity(TableActivity.class, intent).setup().get();
        List<String> cells = texts(table.findViewById(R.id.table), new ArrayList<String>());
        // The header comes first, then three cells per row (n, xn, f(xn)), with values in the
        // 0.d*10^e form, so -2 appears as -0.2*10^1. Only the first 14 texts are compared; the
        // 15th, f(1.5), is counted but not checked.
        assertEquals("[n, xn, f(xn), 0, 0, -0.2*10^1, 1, 0.5, -0.17*10^1, 2, 1.0, -0.1*10^1, 3, 1.5]",
                cells.subList(0, 14).toString());
        assertEquals(15, cells.size());

        // This runs again on the same screen. With step 0.25, f(1.5) = -0.125 and f(1.75) = 1.609,
        // so the sign change comes at the seventh step.
        run("x^3-x-2", "0", "0.25", "100");
        assertEquals("7", text(R.id.solutionIterTextView));
        assertEquals("(1.50, 1.75]", text(R.id.solutionIntervalTextView));
    }

    @Test
    public void wrongInputShowsMessage() {
        String check = "Por favor verifiqué los datos de entrada y ejecute el método nuevamente";
        // A zero step, an empty function and a non-numeric iteration count all end with the
        // generic message. The screen is reopened for each case so that no earlier result is
        // showing.
        String[][] inputs = {{"x^2-2", "0", "0", "10"}, {"", "0", "0.5", "10"}, {"x^2-2", "0", "0.5", "diez"}};
        for (String[] in : inputs) {
            openFromMenu();
            run(in[0], in[1], in[2], in[3]);
            // The failing inputs form the assert message, which names the case that broke.
            assertTrue(in[0] + in[2] + in[3], snackbar().endsWith(check));
            assertEquals(View.GONE, screen.findViewById(R.id.solutionLayout).getVisibility());
        }

        openFromMenu();
        // 1/x evaluated at the start value 0 divides by zero, and that error has its own message.
        run("1/x", "0", "0.5", "10");
        assertEquals("Error: División por cero", snackbar());

        openFromMenu();
        // Two iterations are too few, since the sign change comes at iteration 3. The table button
        // still shows after this failure.
        run("x^2-2", "0", "0.5", "2");
        assertEquals("Máximo número de iteraciones superado", snackbar());
        assertEquals(View.GONE, screen.findViewById(R.id.solutionLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.solutionTableButton).getVisibility());
    }

    @Test
    public void helpButtonsShowHints() {
        // Each row is {help button, field, expected hint}. The help button must appear once its
        // field has focus, and clicking it sets the hint as the field's error.
        int[][] helps = {{R.id.ayudaFuncion, R.id.fXEditText, R.string.general_ayuda_entrada_fx},
                {R.id.ayudaDelta, R.id.deltaEditText, R.string.busquedas_incrementales_ayuda_entrada_delta},
                {R.id.ayudaIter, R.id.iterEditText, R.string.general_ayuda_entrada_iteraciones}};
        for (int[] h : helps) {
            screen.findViewById(h[1]).requestFocus();
            assertEquals(View.VISIBLE, screen.findViewById(h[0]).getVisibility());
            screen.findViewById(h[0]).performClick();
            assertEquals(screen.getString(h[2]), ((EditText) screen.findViewById(h[1])).getError().toString());
        }

        screen.findViewById(R.id.ayudaButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one the help button just opened. Its title is searched for
        // among all the texts in its window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView(), new ArrayList<String>()).contains("Búsquedas incrementales"));
    }
}
