/*
 * Checks the main menu: each button must start the screen it names, and that screen must build and
 * set up from the intent it was sent.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.MainActivity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachMenuButtonOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Parallel arrays: buttons[i] must open the activity whose simple class name is
        // screens[i].
        int[] buttons = {R.id.busquedasIncrementalesButton, R.id.ecuacionesDeUnaVariableButton,
                R.id.sistemasDeEcuacionesButton, R.id.interpolacionButton, R.id.functionsActivityButton};
        String[] screens = {"BusquedasIncrementalesActivity", "EcuacionesDeUnaVariableActivity",
                "SistemasDeEcuacionesActivity", "InterpolacionActivity", "FunctionsActivity"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The regex removes everything up to the last dot, so a package-qualified name such as
            // a.b.InterpolacionActivity compares as InterpolacionActivity.
            assertEquals(screens[i], intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // asSubclass throws ClassCastException when the target is not an Activity, which fails
            // the test before it tries to build the screen.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            assertNotNull(screen.getWindow().getDecorView());
        }
    }
}
