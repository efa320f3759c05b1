/*
 * Robolectric tests for the saved-function list shared by every screen. They cover the save button
 * beside function fields, the popup that fills a field from the list, the screen that edits and
 * deletes entries, and persistence across restarts. Each test starts from a fresh MainActivity,
 * which loads DataUtil.functions from the default SharedPreferences. The exact-list asserts rely
 * on each test starting with no saved functions.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.BusquedasIncrementalesActivity;
import an.analisis_numerico.activity.FunctionsActivity;
import an.analisis_numerico.activity.MainActivity;
import an.analisis_numerico.activity.ecuaciones_de_una_variable.EcuacionesDeUnaVariableActivity;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    MainActivity main;

    @Before
    public void start() {
        main = Robolectric.setupActivity(MainActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T open(int button, Class<T> type) {
        main.findViewById(button).performClick();
        // Builds the started screen, gives it window focus, then runs pending work so views and
        // listeners are ready before the test touches them.
        T screen = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup()
                .windowFocusChanged(true).get();
        idle();
        return screen;
    }

    /** Opens Ecuaciones de una variable on its Newton page; returns the f′(x) Edit. */
    Edit newtonDerivative() {
        EcuacionesDeUnaVariableActivity e = open(R.id.ecuacionesDeUnaVariableButton, EcuacionesDeUnaVariableActivity.class);
        RadioGroup tabs = (RadioGroup) e.findViewById(R.id.tabs);
        // Finds the Newton tab by its label, not by its position, and clicks it to bring that page
        // up.
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (((RadioButton) tabs.getChildAt(i)).getText().toString().equals("Newton")) tabs.getChildAt(i).performClick();
        idle();
        return (Edit) e.findViewById(R.id.fPrimaXEdit);
    }

    /** The button with this id beside the field (the method pages' Edits reuse the ids). */
    static View beside(EditText field, int id) {
        // Starting from the parent limits the search to the buttons in the same row as this field.
        return ((View) field.getParent()).findViewById(id);
    }

    /**
     * The save button shows only for text not yet in the list. It is hidden while the field is
     * empty, shown once new text is typed, hidden after saving, and hidden again when the same
     * text is retyped.
     */
    static void typeAndSave(EditText field, String function) {
        View save = beside(field, R.id.saveFunctionButton);
        field.requestFocus();
        field.setText("");
        assertFalse(save.isShown());
        field.setText(function);
        assertTrue(save.isShown());
        save.performClick();
        assertFalse(save.isShown());
        // Clearing first makes the retype a real text change, so the check runs again against the
        // now-saved value.
        field.setText("");
        field.setText(function);
        assertFalse(save.isShown());
    }

    @Test
    public void saveButtonAddsANewFunctionAndHides() {
        BusquedasIncrementalesActivity b = open(R.id.busquedasIncrementalesButton, BusquedasIncrementalesActivity.class);
        EditText fx = (EditText) b.findViewById(R.id.fXEditText);
        fx.requestFocus();
        assertFalse(beside(fx, R.id.saveFunctionButton).isShown());
        typeAndSave(fx, "x^2-2");
        Activity e = open(R.id.ecuacionesDeUnaVariableButton, EcuacionesDeUnaVariableActivity.class);
        typeAndSave((EditText) e.findViewById(R.id.fXEditText), "cos(x)-x");
        typeAndSave(newtonDerivative().editText, "2*x");
        // Saves from three different fields on two screens land in one list, in the order they
        // were saved.
        assertEquals(Arrays.asList("x^2-2", "cos(x)-x", "2*x"), DataUtil.functions);
    }

    /** Picks the second saved function, then closes the popup by a tap outside, then opens it again. */
    static void pickTwiceAndTapOutside(EditText field) {
        field.requestFocus();
        View functionsButton = beside(field, R.id.funcionesButton);
        assertTrue(functionsButton.isShown());
        // Round 0 picks an entry, round 1 taps outside, and round 2 picks again, showing that the
        // popup reopens after either way of closing.
        for (int i = 0; i < 3; i++) {
            field.setText("");
            functionsButton.performClick();
            idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            if (i == 1) {
                popup.getContentView().getRootView().dispatchTouchEvent(
                        MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
                assertEquals("", field.getText().toString());
            } else {
                ListView list = (ListView) popup.getContentView().findViewById(R.id.functionsListPopupFragment);
                // There are two rows, one for each function this test added, in the order they
                // were added, so row 1 holds sin(x).
                assertEquals(2, list.getChildCount());
                list.getChildAt(1).findViewById(R.id.functionEditText).performClick();
                assertEquals("sin(x)", field.getText().toString());
            }
            assertFalse(popup.isShowing());
            idle();
        }
    }

    @Test
    public void functionsPopupFillsTheFieldAndOpensAgain() {
        DataUtil.functions.add("x^3");
        DataUtil.functions.add("sin(x)");
        BusquedasIncrementalesActivity b = open(R.id.busquedasIncrementalesButton, BusquedasIncrementalesActivity.class);
        pickTwiceAndTapOutside((EditText) b.findViewById(R.id.fXEditText));
        Activity e = open(R.id.ecuacionesDeUnaVariableButton, EcuacionesDeUnaVariableActivity.class);
        pickTwiceAndTapOutside((EditText) e.findViewById(R.id.fXEditText));
        pickTwiceAndTapOutside(newtonDerivative().editText);
    }

    static EditText row(ListView list, int i) {
        return (EditText) list.getChildAt(i).findViewById(R.id.functionEditText);
    }

    @Test
    public void functionsScreenEditsAndDeletesEntries() {
        DataUtil.functions.add("x^2");
        DataUtil.functions.add("sin(x)");
        ListView list = (ListView) open(R.id.functionsActivityButton, FunctionsActivity.class).findViewById(android.R.id.list);
        assertEquals(2, list.getChildCount());
        assertEquals("x^2", row(list, 0).getText().toString());
        // Edits write straight through to DataUtil.functions. Giving row 1 the same text as row 0
        // is not applied, so the list keeps sin(x) and never holds a duplicate.
        row(list, 0).setText("x^2+1");
        row(list, 1).setText("x^2+1");
        assertEquals(Arrays.asList("x^2+1", "sin(x)"), DataUtil.functions);
        // Delete removes the entry from the list and from the ListView, and the remaining row
        // moves up to index 0.
        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        idle();
        assertEquals(Collections.singletonList("sin(x)"), DataUtil.functions);
        assertEquals(1, list.getChildCount());
        assertEquals("sin(x)", row(list, 0).getText().toString());
    }

    @Test
    public void plusButtonAddsAFunctionToEditInItsRow() {
        DataUtil.functions.add("sin(x)");
        DataUtil.functions.add("x^3-x-2");
        FunctionsActivity f = open(R.id.functionsActivityButton, FunctionsActivity.class);
        // The floating button appends a new entry with the text x^3, ready for editing in the last
        // row.
        f.findViewById(R.id.fab).performClick();
        idle();
        ListView list = (ListView) f.findViewById(android.R.id.list);
        assertEquals(3, list.getChildCount());
        assertEquals("x^3", row(list, 2).getText().toString());
        row(list, 2).setText("x^2+1");
        // After a restart the list holds the three entries in no fixed order, hence the comparison
        // as sets.
        assertEquals(3, restartAndOpenFunctions().getChildCount());
        assertEquals(new HashSet<>(Arrays.asList("sin(x)", "x^3-x-2", "x^2+1")), new HashSet<>(DataUtil.functions));
    }

    @Test
    public void afterARotationOneListTakesTheNewFunction() {
        DataUtil.functions.add("sin(x)");
        main.findViewById(R.id.functionsActivityButton).performClick();
        ActivityController<FunctionsActivity> controller =
                Robolectric.buildActivity(FunctionsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The screen is recreated before the button is used. Afterwards only one list may remain
        // in the container, and it must take the new entry.
        controller.recreate();
        idle();
        FunctionsActivity f = controller.get();
        f.findViewById(R.id.fab).performClick();
        idle();
        ViewGroup container = (ViewGroup) f.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        ListView list = (ListView) container.findViewById(android.R.id.list);
        assertEquals(2, list.getChildCount());
        assertEquals("x^2", row(list, 1).getText().toString());
    }

    /** Closing the app ends its process: the static list goes, the SharedPreferences stay. */
    ListView restartAndOpenFunctions() {
        // Only a fresh MainActivity refills the list, so the empty list set here shows that the
        // loaded data came from SharedPreferences.
        DataUtil.functions = new SharedPreferencesList();
        main = Robolectric.setupActivity(MainActivity.class);
        return (ListView) open(R.id.functionsActivityButton, FunctionsActivity.class).findViewById(android.R.id.list);
    }

    @Test
    public void savedFunctionsAreKeptAcrossRestarts() {
        BusquedasIncrementalesActivity b = open(R.id.busquedasIncrementalesButton, BusquedasIncrementalesActivity.class);
        typeAndSave((EditText) b.findViewById(R.id.fXEditText), "exp(x)-2");
        ListView list = restartAndOpenFunctions();
        assertEquals(1, list.getChildCount());
        // Row edits are saved too: after the next restart, the edited text is what loads.
        row(list, 0).setText("exp(x)-3");
        list = restartAndOpenFunctions();
        assertEquals("exp(x)-3", row(list, 0).getText().toString());
        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        // Deleting the only entry leaves nothing saved for the next start.
        assertEquals(0, restartAndOpenFunctions().getChildCount());
    }
}
