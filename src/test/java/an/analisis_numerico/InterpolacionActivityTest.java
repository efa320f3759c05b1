/*
 * Tests the interpolation screen under Robolectric: each test opens it from the main menu with
 * three points on y = x², chooses a method in the spinner, presses run and checks the result text,
 * the plotter's series and its function count. The @Before method fills the point table, and the
 * helpers share the activity and plotter fields it sets. The spline and picker tests also read and
 * write static DataUtil lists, so their results depend on what the activity has stored there.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.FunctionPlotter;
import an.analisis_numerico.activity.MainActivity;
import an.analisis_numerico.activity.Plotter;
import an.analisis_numerico.activity.interpolacion.InterpolacionActivity;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.androidplot.xy.XYSeries;
import com.udojava.evalex.Expression;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterpolacionActivityTest {

    /**
     * Kept alongside the activity so a test can send lifecycle events, such as the window focus
     * change used before opening the function picker.
     */
    ActivityController<InterpolacionActivity> controller;
    InterpolacionActivity activity;
    Plotter plotter;

    /**
     * Runs before every test, so each test starts from a newly built activity with the same three
     * points.
     */
    @Before
    public void openFromMenuWithThreePoints() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.interpolacionButton).performClick();
        controller = Robolectric.buildActivity(InterpolacionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        plotter = ((FunctionPlotter) activity.findViewById(R.id.functionPlotter)).getPlotter();
        // One add click before the loop, which then writes three columns per row, and
        // editedCellsMoveThePlottedPoints expects exactly three plotted points.
        activity.findViewById(R.id.addButton).performClick();
        // Row 0 holds the x values and row 1 the y values, so column i is the point (x, x²):
        // (1,1), (2,4), (3,9).
        String[][] points = {{"1", "2", "3"}, {"1", "4", "9"}};
        for (int row = 0; row < 2; row++) {
            for (int i = 0; i < 3; i++) {
                cell(row, i).setText(points[row][i]);
            }
        }
    }

    /**
     * Child 0 of each TableRow is skipped by the point + 1 offset, so point 0 is the row's second
     * child, and the EditText is looked up inside that cell view.
     */
    EditText cell(int row, int point) {
        ViewGroup table = activity.findViewById(R.id.pointList);
        View cell = ((TableRow) table.getChildAt(row)).getChildAt(point + 1);
        return cell.findViewById(R.id.editText);
    }

    /**
     * The looper is idled after the click so that work posted by the run button finishes before
     * the result text is read.
     */
    String run(int method) {
        ((Spinner) activity.findViewById(R.id.methodSpinner)).setSelection(method);
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.resultTextView)).getText().toString();
    }

    /**
     * Evaluates an expression string with EvalEx, binding x. Callers compare with compareTo, so
     * 6.250 and 6.25 count as equal despite their different scales.
     */
    static BigDecimal at(String function, String x) {
        return new Expression(function).with("x", x).eval();
    }

    /**
     * Depth-first search that includes the starting view itself and appends to the given list, so
     * callers can pass a new list inline and use the return value.
     */
    static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    String snackbar() {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void editedCellsMoveThePlottedPoints() {
        // Series 0 holds the table's points in column order, so index 2 is (3, 9). After one
        // remove click the same series has two points.
        XYSeries points = plotter.getRegistry().getSeriesList().get(0);
        assertEquals(3, points.size());
        assertEquals(3.0, points.getX(2).doubleValue(), 0);
        assertEquals(9.0, points.getY(2).doubleValue(), 0);
        activity.findViewById(R.id.removeButton).performClick();
        assertEquals(2, plotter.getRegistry().getSeriesList().get(0).size());
    }

    @Test
    public void lagrangeDrawsThePolynomial() {
        // The unique quadratic through the three points is x², so the returned expression must
        // give 2.5² = 6.25, and exactly one function is plotted.
        assertEquals(0, at(run(0), "2.5").compareTo(new BigDecimal("6.25")));
        assertEquals(1, plotter.functionCount());
    }

    @Test
    public void newtonDrawsThePolynomial() {
        assertEquals(0, at(run(1), "2.5").compareTo(new BigDecimal("6.25")));
        assertEquals(1, plotter.functionCount());
    }

    @Test
    public void nevilleGivesTheValueAtX() {
        ((EditText) activity.findViewById(R.id.valueEditText)).setText("2.5");
        String result = run(2);
        // Only the text after the first '=' is parsed as the value; a result without '=' would be
        // parsed whole.
        assertEquals(0, new BigDecimal(result.substring(result.indexOf('=') + 1).trim())
                .compareTo(new BigDecimal("6.25")));
    }

    @Test
    public void splinesDrawEachPieceOnItsInterval() {
        // Methods 3 to 5 run one after another on the same activity. The count stays at 2 each
        // time, so a new run does not add to the earlier pieces.
        for (int method = 3; method <= 5; method++) {
            String result = run(method);
            // Each row of DataUtil.strings holds a piece's expression and then its interval ends.
            // Three points give the pieces [1, 2] and [2, 3]; piece 0 at x = 2 gives 4 and piece 1
            // at x = 3 gives 9.
            String[][] pieces = DataUtil.strings;
            assertEquals(DataUtil.toString(pieces), result);
            assertEquals(2, plotter.functionCount());
            assertEquals("1", pieces[0][1]);
            assertEquals("2", pieces[1][1]);
            assertEquals("3", pieces[1][2]);
            assertEquals(0, at(pieces[0][0], "2").compareTo(new BigDecimal("4")));
            assertEquals(0, at(pieces[1][0], "3").compareTo(new BigDecimal("9")));
        }
    }

    @Test
    public void plotterControlsAddPickEvaluateAndDelete() {
        FunctionPlotter functionPlotter = activity.findViewById(R.id.functionPlotter);
        Button add = null, pick = null;
        // The two controls are found by their labels; if either label changes, add or pick stays
        // null and the click throws.
        for (Button button : find(functionPlotter, Button.class, new ArrayList<Button>())) {
            if (button.getText().equals("+")) add = button;
            if (button.getText().equals("ƒ")) pick = button;
        }
        add.performClick();
        assertEquals("x^1", plotter.getFunction(0));

        // The entry is added to DataUtil.functions before the picker opens. The window is given
        // focus and the looper is idled so the popup is showing before it is looked up.
        DataUtil.functions.add("x^2-2");
        controller.windowFocusChanged(true);
        pick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class, new ArrayList<ListView>()).get(0);
        // The adapter's first row view is built directly, and clicking its functionEditText picks
        // that entry: it becomes function 1 and the popup closes.
        list.getAdapter().getView(0, null, list).findViewById(R.id.functionEditText).performClick();
        assertEquals("x^2-2", plotter.getFunction(1));
        assertFalse(popup.isShowing());

        ((EditText) functionPlotter.findViewById(R.id.editText)).setText("3");
        List<Function> functions = find(functionPlotter, Function.class, new ArrayList<Function>());
        assertEquals("3", ((TextView) functions.get(0).findViewById(R.id.textView)).getText().toString());
        assertEquals("7", ((TextView) functions.get(1).findViewById(R.id.textView)).getText().toString());

        // After the first function is deleted, the remaining one moves to index 0.
        functions.get(0).findViewById(R.id.deleteButton).performClick();
        assertEquals(1, plotter.functionCount());
        assertEquals("x^2-2", plotter.getFunction(0));
    }

    @Test
    public void plotterTakesKeysAndAnEmptyX() {
        FunctionPlotter functionPlotter = activity.findViewById(R.id.functionPlotter);
        ((EditText) functionPlotter.findViewById(R.id.editText)).setText("");
        for (Button button : find(functionPlotter, Button.class, new ArrayList<Button>())) {
            if (button.getText().equals("+")) button.performClick();
        }
        EditText editor = find(functionPlotter, Function.class, new ArrayList<Function>()).get(0).findViewById(R.id.editText);
        // The caret is moved to the end, so typing 2 after "x^1" gives "x^12". The plotter's copy
        // is updated from the key events alone.
        editor.setSelection(editor.length());
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2));
        assertEquals("x^12", plotter.getFunction(0));
        // After the spline run the plotter holds two functions, the same count as the two pieces
        // checked in splinesDrawEachPieceOnItsInterval.
        run(3);
        assertEquals(2, plotter.functionCount());
    }

    @Test
    public void aPieceThatTouchesTheEdgeIsDrawn() throws InterruptedException {
        // The x cells become edge - 1, edge and edge + 1; with an edge of 10 they are 9, 10 and
        // 11, so the second piece [10, 11] starts exactly at the visible maximum.
        int edge = plotter.getBounds().getMaxX().intValue();
        for (int i = 0; i < 3; i++) {
            cell(0, i).setText(String.valueOf(edge - 1 + i));
        }
        run(3);
        // the points, then two pieces; the second meets the visible range only at its right edge
        for (int wait = 0; wait < 50 && plotter.getRegistry().getSeriesList().size() < 3; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, plotter.getRegistry().getSeriesList().size());
    }

    @Test
    public void repeatedXOrEmptyCellShowsAMessage() {
        // Setting the third x to 2 repeats the second x. The empty cell is then tried with a
        // different method, so both checks go through whichever validation each method reaches.
        cell(0, 2).setText("2");
        run(0);
        assertTrue(snackbar().contains("distintos"));
        cell(0, 2).setText("");
        run(1);
        assertTrue(snackbar().contains("Digite"));
    }
}
