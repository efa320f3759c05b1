/*
 * Robolectric tests for the one-variable equations screen: a ViewPager of method pages under
 * function, iteration and tolerance fields that all pages share. Each test opens the screen from
 * the menu, fills the current page's fields through the adapter's fragment, runs it, and reads
 * either the result line or the Snackbar text. The tests also check what switching pages keeps or
 * hides, the table screen and its CSV export, each error message, and the help hints and dialogs.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.MainActivity;
import an.analisis_numerico.activity.TableActivity;
import an.analisis_numerico.activity.ViewPagerAdapter;
import an.analisis_numerico.activity.ecuaciones_de_una_variable.EcuacionesDeUnaVariableActivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EcuacionesDeUnaVariableActivityTest {

    EcuacionesDeUnaVariableActivity a;

    /**
     * Always goes through a new MainActivity, which reloads DataUtil.functions, then fills the
     * three fields that every page shares.
     */
    void open(String fx, String iter, String tol) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ecuacionesDeUnaVariableButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        a = Robolectric.buildActivity(EcuacionesDeUnaVariableActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.fXEditText)).setText(fx);
        ((EditText) a.findViewById(R.id.iterEditText)).setText(iter);
        ((EditText) a.findViewById(R.id.errorEditText)).setText(tol);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches only the page now shown. The method pages reuse ids, so searching the whole
     * activity could hit a field on another page the pager still keeps alive.
     */
    Edit edit(int id) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // This works only because ViewPagerAdapter.getItem returns the very fragment it holds, not
        // a new one.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(id);
    }

    /**
     * Clicking a tab changes the page. Idling lets the page switch and any view rebuild finish
     * before fields are read.
     */
    void tab(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the current page; gives "n xn error" when the result shows, else the Snackbar text. */
    String run() {
        a.findViewById(R.id.button).performClick();
        idle();
        if (a.findViewById(R.id.solutionLayout).getVisibility() == View.VISIBLE)
            return text(R.id.solutionIterTextView) + " " + text(R.id.solutionXTextView) + " "
                    + text(R.id.solutionErrorTextView);
        // The lookup starts at the window's decor view. A null result means no Snackbar was shown,
        // and run then returns null.
        TextView snack = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        String shown = snack == null ? null : snack.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // lets the Snackbar go
        // Checks that the Snackbar has gone, so the next run cannot read a stale message.
        assertNull(a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text));
        return shown;
    }

    /**
     * Turns each TableRow into its cell texts joined by commas and skips children that are not
     * rows. An empty cell leaves a trailing comma, as in row 1 of the Newton table.
     */
    static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (!(table.getChildAt(i) instanceof TableRow)) continue;
            StringBuilder row = new StringBuilder();
            ViewGroup cells = (ViewGroup) table.getChildAt(i);
            for (int j = 0; j < cells.getChildCount(); j++)
                if (cells.getChildAt(j) instanceof TextView)
                    row.append(row.length() == 0 ? "" : ",").append(((TextView) cells.getChildAt(j)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void eachTabRunsItsMethodAndErrorFollowsTheErrorType() {
        // Bisection on [1, 2] for x^2-2 with tolerance 0.0001. The error button switches between ε
        // and E, and the label in the result line follows it.
        open("x^2-2", "100", "0.0001");
        edit(R.id.iniValEdit).setText("1");
        edit(R.id.finalValEdit).setText("2");
        // The result reads as iterations, root, then error label and value: here 12 steps to
        // 1.41418 with ε = 0.86*10^-4, below the tolerance.
        assertEquals("12 1.41418 ε: 0.86*10^-4", run());
        a.findViewById(R.id.errorButton).performClick();
        assertEquals("E", text(R.id.errorButton));
        // The same interval under E stops one step later, at 13.
        assertEquals("13 1.41425 E: 0.61*10^-4", run());
        // Switched back to ε, so the remaining pages all run under the same error type.
        a.findViewById(R.id.errorButton).performClick();
        assertEquals("ε", text(R.id.errorButton));
        // Regla falsa runs on the interval typed on the bisection page; no fields are set before
        // this run.
        tab(R.id.tabReglaFalsa);
        assertEquals("5 1.4142 ε: 0.42*10^-4", run());
        tab(R.id.tabPuntoFijo);
        // g(x) = x-(x^2-2)/3 has √2 as a fixed point, because the subtracted term is zero exactly
        // where x^2 = 2. The start value is carried over from the earlier page.
        edit(R.id.gxValEdit).setText("x-(x^2-2)/3");
        assertEquals("5 1.41421 ε: 0.15*10^-4", run());
        tab(R.id.tabNewton);
        edit(R.id.fPrimaXEdit).setText("2*x");
        assertEquals("4 1.41421 ε: 0.15*10^-5", run());
        tab(R.id.tabSecante);
        // Only the second start value is typed here; the first is carried over from the earlier
        // pages.
        edit(R.id.finalValEdit).setText("2");
        assertEquals("5 1.41421 ε: 0.15*10^-5", run());
        tab(R.id.tabRaicesMultiples);
        // The multiple-roots page needs f′ and f″, which for x^2-2 are 2*x and 2.
        edit(R.id.dfEdit).setText("2*x");
        edit(R.id.ddfEdit).setText("2");
        assertEquals("4 1.41421 ε: 0.15*10^-5", run());
    }

    @Test
    public void aWholeErrorShowsInScientificNotation() {
        // For f(x) = x-1 on [-0.5, 3.5] with tolerance 1, the relative error equals 1 and is
        // written as 0.10*10^1, not as a plain whole number.
        open("x-1", "100", "1");
        edit(R.id.iniValEdit).setText("-0.5");
        edit(R.id.finalValEdit).setText("3.5");
        a.findViewById(R.id.errorButton).performClick();
        assertEquals("1 0.5 E: 0.10*10^1", run());
    }

    @Test
    public void switchingTabsHidesTheResultAndCarriesTheStartValues() {
        open("x^2-2", "100", "0.0001");
        edit(R.id.iniValEdit).setText("1");
        edit(R.id.finalValEdit).setText("2");
        run();
        tab(R.id.tabReglaFalsa);
        // A page switch hides the result and the table button left by the bisection run.
        assertEquals(View.GONE, a.findViewById(R.id.solutionLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.solutionTableButton).getVisibility());
        // Interval values typed on one page appear in the same fields on the next page.
        assertEquals("1 2", edit(R.id.iniValEdit).getText() + " " + edit(R.id.finalValEdit).getText());
        tab(R.id.tabPuntoFijo);
        assertEquals("1", edit(R.id.iniValEdit).getText());
        edit(R.id.gxValEdit).setText("x-(x^2-2)/3");
        edit(R.id.iniValEdit).setText("1.5");
        tab(R.id.tabNewton);
        // The start value of Punto fijo appears in Newton's x0 field, although that field has a
        // different id.
        assertEquals("1.5", edit(R.id.x0Edit).getText());
        // Two pages away from Secante, Punto fijo's page is destroyed, then built again.
        tab(R.id.tabSecante);
        tab(R.id.tabPuntoFijo);
        // Values typed before the page was destroyed come back with it.
        assertEquals("x-(x^2-2)/3", edit(R.id.gxValEdit).getText());
        assertEquals("1.5", edit(R.id.iniValEdit).getText());
        // From 1.5, three fixed-point steps reach 1.41422.
        assertEquals("3 1.41422 ε: 0.92*10^-4", run());
    }

    @Test
    public void tableShowsEveryRowAndFabExportsThemAsCsv() throws Exception {
        open("x^2-2", "100", "0.0001");
        tab(R.id.tabNewton);
        edit(R.id.x0Edit).setText("1");
        edit(R.id.fPrimaXEdit).setText("2*x");
        // Newton from 1 with f′ = 2*x goes 1, 1.5, 1.41667, 1.41422, 1.41421, which is 4 steps, so
        // the table has 5 rows of values plus a header.
        assertEquals("4 1.41421 ε: 0.15*10^-5", run());
        assertEquals(View.VISIBLE, a.findViewById(R.id.solutionTableButton).getVisibility());
        a.findViewById(R.id.solutionTableButton).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        ActivityController<TableActivity> controller = Robolectric.buildActivity(TableActivity.class, intent).setup();
        idle();
        List<String> rows = rows((TableLayout) controller.get().findViewById(R.id.table));
        assertEquals(6, rows.size());
        assertEquals("n,xn,f(xn),f'(xn),ε", rows.get(0));
        // The n = 0 row has no error yet, so its last cell is empty and the joined row ends in a
        // comma.
        assertEquals("0,1,-0.1*10^1,0.2*10^1,", rows.get(1));
        assertTrue(rows.get(5), rows.get(5).startsWith("4,1.41421356237"));
        // A rotation rebuilds the screen with the same single table
        controller.recreate();
        idle();
        TableActivity table = controller.get();
        // A single child shows the rebuild did not stack a second table beside the first.
        assertEquals(1, ((ViewGroup) table.findViewById(R.id.frameLayout)).getChildCount());
        assertEquals(rows, rows((TableLayout) table.findViewById(R.id.table)));

        table.findViewById(R.id.fab).performClick();
        // The floating button first asks for the storage write permission. The test then grants it
        // and calls onRequestPermissionsResult itself, which resumes the export.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(table).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(table).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        table.onRequestPermissionsResult(shadowOf(table).getLastRequestedPermission().requestCode,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        File csv = new File(Environment.getExternalStorageDirectory(), "solution.csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        // The file has one line per table row, in the same comma-joined form that rows builds,
        // header included.
        assertEquals(rows, lines);
        TextView snack = table.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Tabla exportada a " + csv.getPath(), snack.getText().toString());
    }

    @Test
    public void wrongInputsShowTheirMessage() {
        String check = "Error: Por favor verifiqué los datos de entrada y ejecute el método nuevamente";
        // Empty iterations and then letters both give the generic message. With 100 iterations the
        // run reaches the interval check, and [2, 3] holds no root of x^2-2 because f is 2 and 7
        // at the two ends.
        open("x^2-2", "", "0.0001");
        edit(R.id.iniValEdit).setText("2");
        edit(R.id.finalValEdit).setText("3");
        assertEquals(check, run());
        ((EditText) a.findViewById(R.id.iterEditText)).setText("abc");
        assertEquals(check, run());
        ((EditText) a.findViewById(R.id.iterEditText)).setText("100");
        assertEquals("Intervalo inadecuado dado que no contiene una raíz", run());
        // Unlike running out of iterations, this failure leaves no table button.
        assertEquals(View.GONE, a.findViewById(R.id.solutionTableButton).getVisibility());
        ((EditText) a.findViewById(R.id.fXEditText)).setText("x^+");
        assertEquals(check, run());
    }

    @Test
    public void newtonPageErrorPaths() {
        // The iteration count of 0 is rejected as bad input, so f′ is never used in this first
        // run.
        open("x^2-2", "0", "0.0001");
        tab(R.id.tabNewton);
        edit(R.id.x0Edit).setText("0");
        edit(R.id.fPrimaXEdit).setText("2*x");
        assertEquals("Error: Por favor verifiqué los datos de entrada y ejecute el método nuevamente", run());
        ((EditText) a.findViewById(R.id.iterEditText)).setText("100");
        // From x0 = 0, f′(0) = 2*0 = 0, so Newton stops with the derivative message, and the table
        // button stays visible.
        assertEquals("La derivada se hace igual a cero, verificar si es raíz múltiple", run());
        assertEquals(View.VISIBLE, a.findViewById(R.id.solutionTableButton).getVisibility());
        edit(R.id.x0Edit).setText("1");
        ((EditText) a.findViewById(R.id.iterEditText)).setText("2");
        assertEquals("Máximo número de iteraciones superado", run());
        assertEquals(View.GONE, a.findViewById(R.id.solutionLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.solutionTableButton).getVisibility());
        edit(R.id.x0Edit).setText("0");
        ((EditText) a.findViewById(R.id.fXEditText)).setText("1/x");
        assertEquals("Error: División por cero", run());
        ((EditText) a.findViewById(R.id.fXEditText)).setText("x/x");
        assertEquals("Error: Por favor revise sus operaciones aritméticas y limitaciones", run());
    }

    @Test
    public void helpButtonsShowTheHintsAndEachPageItsDialog() {
        // Empty fields are enough here, since only hints and dialogs are checked.
        open("", "", "");
        int[][] helps = {{R.id.ayudaFuncion, R.id.fXEditText, R.string.general_ayuda_entrada_fx},
                {R.id.ayudaIter, R.id.iterEditText, R.string.general_ayuda_entrada_iteraciones},
                {R.id.ayudaError, R.id.errorEditText, R.string.general_ayuda_entrada_error}};
        for (int[] help : helps) {
            a.findViewById(help[1]).requestFocus();
            assertEquals(View.VISIBLE, a.findViewById(help[0]).getVisibility());
            a.findViewById(help[0]).performClick();
            assertEquals(a.getString(help[2]), ((EditText) a.findViewById(help[1])).getError().toString());
        }
        int[] tabs = {R.id.tabBiseccion, R.id.tabReglaFalsa, R.id.tabPuntoFijo, R.id.tabNewton,
                R.id.tabSecante, R.id.tabRaicesMultiples};
        String[] titles = {"Método de bisección", "Método de regla falsa", "Método de punto fijo",
                "Método de Newton", "Método de la secante", "Método de raíces múltiples"};
        // Index i of tabs, titles and the adapter's pages must line up: the i-th tab shows the
        // i-th page, whose help dialog carries the i-th title.
        for (int i = 0; i < tabs.length; i++) {
            tab(tabs[i]);
            ViewPager pager = a.findViewById(R.id.viewpager);
            ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.ayudaButton).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(titles[i], has(dialog.getWindow().getDecorView(), titles[i]));
            // Dismissed so that the dialogs do not pile up as each page opens its own.
            dialog.dismiss();
        }
    }

    /**
     * Depth-first search for a TextView whose whole text equals the string; partial matches do not
     * count.
     */
    static boolean has(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (has(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
