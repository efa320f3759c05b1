/*
 * Tests the linear-systems screen under Robolectric across its ten method tabs: direct elimination
 * (0 to 2), LU factorizations (3 to 5) and iterative methods (6 to 9). Each test opens the screen
 * from the menu, fills matrix A and vector b through nested table views, picks a tab, runs it and
 * checks vector x, the step-by-step frames, error snackbars or help dialogs. The helpers find
 * cells by walking from a container id to its inner tableLayout and then to the row and column.
 * After each click, idle advances the main looper by one second so that delayed work has run
 * before anything is read.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.MainActivity;
import an.analisis_numerico.activity.ViewPagerAdapter;
import an.analisis_numerico.activity.sistemas_de_ecuaciones.SistemasDeEcuacionesActivity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SistemasDeEcuacionesActivityTest {

    /**
     * A x = B has the solution (1, 2, 3): 4 - 2 = 2, -1 + 8 - 3 = 4, -2 + 12 = 10. A is symmetric
     * and strictly diagonally dominant with a positive diagonal, so Cholesky applies and Jacobi
     * and Gauss-Seidel converge.
     */
    static final String[][] A = {{"4", "-1", "0"}, {"-1", "4", "-1"}, {"0", "-1", "4"}};
    static final String[] B = {"2", "4", "10"};

    SistemasDeEcuacionesActivity s;

    void open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.sistemasDeEcuacionesButton).performClick();
        s = Robolectric.buildActivity(SistemasDeEcuacionesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    View root() { return s.getWindow().getDecorView(); }

    /**
     * idleFor also runs tasks posted with a delay of up to one second, unlike a plain idle.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }

    TableLayout table(View parent, int id) { return (TableLayout) parent.findViewById(id).findViewById(R.id.tableLayout); }

    EditText cell(View parent, int id, int i, int j) {
        return (EditText) ((TableRow) table(parent, id).getChildAt(i)).getChildAt(j).findViewById(R.id.editText);
    }

    /**
     * a.length is used for both the rows and the columns, so a must be square and b must have the
     * same length.
     */
    void enter(String[][] a, String[] b) {
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a.length; j++) cell(root(), R.id.matrixA, i, j).setText(a[i][j]);
            cell(root(), R.id.vectorb, i, 0).setText(b[i]);
        }
    }

    /**
     * Joins the column-0 cell texts of the table with single spaces, so a solved 3×3 system reads
     * as "1 2 3".
     */
    String vector(int id) {
        String r = "";
        for (int i = 0; i < table(root(), id).getChildCount(); i++)
            r += (i > 0 ? " " : "") + cell(root(), id, i, 0).getText();
        return r;
    }

    void tab(int i) { ((ViewGroup) s.findViewById(R.id.tabs)).getChildAt(i).performClick(); idle(); }

    /**
     * Reads the page's view from the fragment held by the adapter, so it returns null until that
     * page's fragment view has been created.
     */
    View page(int i) {
        return ((ViewPagerAdapter) ((ViewPager) s.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
    }

    void type(int page, int id, String text) { ((EditText) page(page).findViewById(id)).setText(text); }

    void run() { s.findViewById(R.id.button).performClick(); idle(); }

    String snackbar() { return ((TextView) s.findViewById(android.support.design.R.id.snackbar_text)).getText().toString(); }

    View frame() { return s.findViewById(R.id.frameLayout); }

    String step() { return ((TextView) frame().findViewById(R.id.stepNumberTextView)).getText().toString(); }

    /**
     * EditText extends TextView, so editable cells in the row are included along with plain
     * labels.
     */
    static String row(TableLayout table, int r) {
        String t = "";
        TableRow row = (TableRow) table.getChildAt(r);
        for (int c = 0; c < row.getChildCount(); c++)
            if (row.getChildAt(c) instanceof TextView) t += (t.isEmpty() ? "" : " ") + ((TextView) row.getChildAt(c)).getText();
        return t;
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    void click(int id) { frame().findViewById(id).performClick(); idle(); }

    @Test
    public void eachTabSolvesTheSystemInGreen() {
        open();
        enter(A, B);
        // Initial guess (1, 1, 1) for the iterative tabs, entered before the loop because the
        // vector is only shown on those tabs.
        for (int i = 0; i < 3; i++) cell(root(), R.id.vectorxi, i, 0).setText("1");
        for (int t = 0; t < 10; t++) {
            tab(t);
            assertEquals(t >= 6 ? View.VISIBLE : View.GONE, s.findViewById(R.id.vectorxi).getVisibility());
            if (t >= 6) {
                type(t, R.id.iterEditText, "100");
                type(t, R.id.errorEditText, "0.0000001");
            }
            if (t == 6) {
                // Tab 6 starts with a different error label and one press switches it to "E"; the
                // later tabs are run without pressing it.
                page(t).findViewById(R.id.errorButton).performClick();
                assertEquals("E", ((TextView) page(t).findViewById(R.id.errorButton)).getText().toString());
            }
            // Tab 8 is run under-relaxed with 0.9 and tab 9 over-relaxed with 1.1. Both must still
            // reach (1, 2, 3).
            if (t >= 8) type(t, R.id.relaxingFactorEditText, t == 8 ? "0.9" : "1.1");
            run();
            assertEquals("tab " + t, "1 2 3", vector(R.id.vectorx));
            View wrapper = (View) cell(root(), R.id.vectorx, 0, 0).getParent();
            // 0xFF4CAF50 is an opaque green. It is read from the cell's parent wrapper, not from
            // the EditText itself.
            assertEquals(0xFF4CAF50, ((ColorDrawable) wrapper.getBackground()).getColor());
        }
    }

    @Test
    public void stepsWalkForwardAndBackToTheInputs() {
        open();
        enter(A, B);
        // Tab 0 runs by default. Its steps are the two column eliminations of a 3×3 system.
        run();
        s.findViewById(R.id.nextButton).performClick();
        idle();
        View frame = frame();
        assertEquals(View.GONE, s.findViewById(R.id.linearLayout).getVisibility());
        assertEquals("1", step());
        // After step 1, a22 = 4 - (-1)(-1)/4 = 3.75.
        assertEquals("3.75", cell(frame, R.id.matrix, 1, 1).getText().toString());
        click(R.id.nextButton);
        assertEquals("2", step());
        // Step 2 gives a33 = 4 - 1/3.75 ≈ 3.73. In column 3, the augmented b, b3 = 10 + 4.5/3.75 =
        // 11.2, where 4.5 is b2 after step 1 (4 + 2/4).
        assertEquals("3.73 11.2", cell(frame, R.id.matrix, 2, 2).getText() + " " + cell(frame, R.id.matrix, 2, 3).getText());
        assertEquals(View.GONE, frame.findViewById(R.id.nextButton).getVisibility());
        click(R.id.previousButton);
        assertEquals("1", step());
        click(R.id.previousButton);
        // Going back from step 1 removes the step view altogether and shows the input layout
        // again.
        assertNull(s.findViewById(R.id.stepNumberTextView));
        assertEquals(View.VISIBLE, s.findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void stepsShowLAndUAndTheIterationTableAndLeaveOnTabChange() {
        open();
        enter(A, B);
        tab(4);
        run();
        s.findViewById(R.id.nextButton).performClick();
        idle();
        // For Doolittle (tab 4), L21 = a21/u11 = -1/4 = -0.25 and U22 = 4 - (-0.25)(-1) = 3.75.
        // Its steps fit on one frame, so next is hidden.
        assertEquals("-0.25", cell(frame(), R.id.matrixL, 1, 0).getText().toString());
        assertEquals("3.75", cell(frame(), R.id.matrixU, 1, 1).getText().toString());
        assertEquals(View.GONE, frame().findViewById(R.id.nextButton).getVisibility());
        // A tab change while steps are shown must drop the step view and restore the inputs.
        tab(7);
        assertNull(frame().findViewById(R.id.stepNumberTextView));
        assertEquals(View.VISIBLE, s.findViewById(R.id.linearLayout).getVisibility());
        // Starting from 0, Gauss-Seidel's first iteration gives x0 = 2/4 = 0.5, x1 = (4 + 0.5)/4 =
        // 1.125 and x2 = (10 + 1.125)/4 = 2.78125, the values expected in table row 4.
        for (int i = 0; i < 3; i++) cell(root(), R.id.vectorxi, i, 0).setText("0");
        type(7, R.id.iterEditText, "100");
        type(7, R.id.errorEditText, "0.001");
        page(7).findViewById(R.id.errorButton).performClick();
        run();
        s.findViewById(R.id.nextButton).performClick();
        idle();
        TableLayout table = (TableLayout) frame().findViewById(R.id.table);
        assertEquals("n x0 x1 x2 E", row(table, 1));
        assertEquals("1 0.5 1.125 2.78125 0.76*10^-0", row(table, 4));
        assertEquals(View.GONE, frame().findViewById(R.id.nextButton).getVisibility());
        click(R.id.previousButton);
        assertEquals(View.VISIBLE, s.findViewById(R.id.relativeLayout).getVisibility());
    }

    @Test
    public void errorsShowTheirMessage() {
        open();
        // A non-numeric entry must produce the input-check message and leave the step button
        // hidden.
        cell(root(), R.id.matrixA, 0, 0).setText("abc");
        run();
        assertEquals("Error: Por favor verifiqué los datos de entrada y ejecute el método nuevamente", snackbar());
        assertEquals(View.GONE, s.findViewById(R.id.nextButton).getVisibility());
        // Row 2 is twice row 1, so eliminating column 1 zeroes the whole of row 2 and the next
        // pivot is 0.
        enter(new String[][]{{"1", "2", "3"}, {"2", "4", "6"}, {"1", "1", "1"}}, B);
        run();
        assertEquals("Error: División por cero", snackbar());
        tab(5);
        // Cholesky on tab 5: l11 = 1 and l21 = 2, so l22 = √(1 - 4) = √(-3).
        enter(new String[][]{{"1", "2", "0"}, {"2", "1", "0"}, {"0", "0", "1"}}, B);
        run();
        assertEquals("Error: Raíz cuadrada de un número negativo", snackbar());
        // Here l22 = 1 and l32 = 1, so l33 = √(1 - 1) = 0. A zero on L's diagonal means there is
        // no unique solution.
        enter(new String[][]{{"1", "0", "0"}, {"0", "1", "1"}, {"0", "1", "1"}}, B);
        run();
        assertEquals("Error: El sistema no tiene solución única", snackbar());
        tab(6);
        enter(A, B);
        cell(root(), R.id.vectorxi, 2, 0).setText("1");
        // Two iterations are not enough to reach 0.001, so Jacobi stops with the failure message
        // and leaves vector x empty.
        type(6, R.id.iterEditText, "2");
        type(6, R.id.errorEditText, "0.001");
        run();
        assertEquals("Error: Fallo en 2 iteraciones", snackbar());
        assertEquals("", vector(R.id.vectorx).trim());
    }

    @Test
    public void pivotingAndIterativeRules() {
        open();
        // a zero first pivot stops simple elimination; partial and total pivoting swap it away
        enter(new String[][]{{"0", "2", "1"}, {"1", "1", "1"}, {"2", "1", "5"}}, new String[]{"7", "6", "19"});
        run();
        assertEquals("Error: División por cero", snackbar());
        for (int t = 1; t <= 2; t++) {
            tab(t);
            run();
            assertEquals("tab " + t, "1 2 3", vector(R.id.vectorx));
        }
        // Jacobi from x0 = 0 with the relative error ε
        tab(6);
        enter(A, B);
        for (int i = 0; i < 3; i++) cell(root(), R.id.vectorxi, i, 0).setText("0");
        type(6, R.id.iterEditText, "100");
        type(6, R.id.errorEditText, "0.0000001");
        run();
        assertEquals("1 2 3", vector(R.id.vectorx));
        // ε divides by the largest magnitude, so an all-negative solution converges too
        tab(7);
        // Negating b negates the solution, so the expected answer is (-1, -2, -3).
        enter(A, new String[]{"-2", "-4", "-10"});
        type(7, R.id.iterEditText, "100");
        type(7, R.id.errorEditText, "0.0000001");
        run();
        assertEquals("-1 -2 -3", vector(R.id.vectorx));
    }

    @Test
    public void plusAndMinusResizeAAndItsVectors() {
        open();
        View matrix = s.findViewById(R.id.matrixA);
        // One plus press on A's own control must grow A, b, x and the initial-guess vector
        // together to 4 rows, and A's new row to 4 cells.
        matrix.findViewById(R.id.addButton).performClick();
        for (int id : new int[]{R.id.matrixA, R.id.vectorb, R.id.vectorx, R.id.vectorxi}) assertEquals(4, table(root(), id).getChildCount());
        assertEquals(4, ((TableRow) table(root(), R.id.matrixA).getChildAt(3)).getChildCount());
        run();
        assertEquals("1 1 1 0", vector(R.id.vectorx));
        // Two minus presses bring the size back to 2. At that size the minus button is made
        // invisible, and view1 must be 80 dp tall, converted with the screen density and truncated
        // to pixels.
        matrix.findViewById(R.id.removeButton).performClick();
        matrix.findViewById(R.id.removeButton).performClick();
        for (int id : new int[]{R.id.matrixA, R.id.vectorb, R.id.vectorx, R.id.vectorxi}) assertEquals(2, table(root(), id).getChildCount());
        assertEquals(View.INVISIBLE, matrix.findViewById(R.id.removeButton).getVisibility());
        float dp = s.getResources().getDisplayMetrics().density;
        assertEquals((int) (80 * dp), s.findViewById(R.id.view1).getLayoutParams().height);
    }

    @Test
    public void eachTabsHelpButtonOpensItsDialog() {
        open();
        // Indexed by tab, in the same 0 to 9 order as the tabs.
        String[] titles = {"Eliminación gaussiana simple", "Eliminación gaussiana con pivoteo parcial",
                "Eliminación gaussiana con pivoteo total", "Factorización LU de Crout", "Factorización LU de Doolittle",
                "Factorización LU de Cholesky", "Método de Jacobi", "Método de Gauss-Seidel", "Método de Jacobi relajado",
                "Método de Gauss-Seidel relajado (SOR)"};
        for (int t = 0; t < 10; t++) {
            tab(t);
            page(t).findViewById(R.id.ayudaButton).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(titles[t], shows(dialog.getWindow().getDecorView(), titles[t]));
            // Each dialog is dismissed so the next getLatestDialog returns the dialog of the
            // following tab.
            dialog.dismiss();
        }
    }
}
