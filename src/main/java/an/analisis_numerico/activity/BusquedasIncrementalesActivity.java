/*
 * Screen for the incremental-search method. execute reads f(x), x0, delta and the iteration count,
 * validates them and runs BusquedasIncrementales into a fresh Table stored in the static
 * DataUtil.table. It then shows the last iteration number and the interval that brackets the root.
 * Each field's help button, and for f(x) the functions and save buttons, are visible only while
 * that field has focus. Saved functions live in DataUtil.functions and are offered in a popup that
 * opens only after onWindowFocusChanged has recorded the functions button's screen position.
 */
package an.analisis_numerico.activity;

import an.analisis_numerico.DataUtil;
import an.analisis_numerico.Edit;
import an.analisis_numerico.FunctionsListPopupFragment;
import an.analisis_numerico.IListFragmentContainer;
import an.analisis_numerico.R;
import an.analisis_numerico.Table;
import an.analisis_numerico.Validation;
import an.analisis_numerico.ecuaciones_una_variable.BusquedasIncrementales;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.HashMap;

public class BusquedasIncrementalesActivity extends AppCompatActivity implements IListFragmentContainer {

    Button executeButton;
    Button helpButton;
    Button functionsButton;
    Button saveFunctionButton;
    Button functionHelpButton;
    Button deltaHelpButton;
    Button iterHelpButton;
    /**
     * Created by showPopup and dismissed by click, so click expects a popup to have been shown.
     */
    PopupWindow popupWindow;
    /**
     * Null until the first window focus change, which means the functions button ignores clicks
     * until then.
     */
    Point functionsButtonLocation;
    LayoutInflater inflater;
    EditText functionEditText;
    Edit x0Edit;
    EditText deltaEditText;
    EditText iterEditText;
    LinearLayout solutionLayout;
    TextView solutionIterTextView;
    TextView solutionIntervalTextView;
    ImageButton solutionTableButton;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busquedas_incrementales);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        functionHelpButton = (Button) findViewById(R.id.ayudaFuncion);
        // The listener reads functionEditText, assigned a few lines below, which is fine because
        // it runs only on a later click. The null icon shows the help text as an error bubble
        // without an icon.
        functionHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                functionEditText.setError(getString(R.string.general_ayuda_entrada_fx), null);
            }
        });
        functionEditText = (EditText) findViewById(R.id.fXEditText);
        functionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String functionText = functionEditText.getText().toString();
                // Save is offered only for non-empty text that is not already in
                // DataUtil.functions.
                if(!functionText.isEmpty() && !DataUtil.functions.contains(functionText)) {
                    saveFunctionButton.setVisibility(View.VISIBLE);
                } else {
                    saveFunctionButton.setVisibility(View.INVISIBLE);
                }

            }
        });
        functionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On losing focus the text is normalised through DataUtil.numberString and the
                // helper buttons are hidden. They reappear on focus, the save button only for new text.
                if(!b) {
                    // setText triggers the watcher above, which may show the save button, so
                    // hiding it on the next line must come after.
                    functionEditText.setText(DataUtil.numberString(functionEditText.getText().toString()));
                    saveFunctionButton.setVisibility(View.INVISIBLE);
                    functionsButton.setVisibility(View.INVISIBLE);
                    functionHelpButton.setVisibility(View.INVISIBLE);
                } else {
                    String functionText = functionEditText.getText().toString();
                    if(!functionText.isEmpty() && !DataUtil.functions.contains(functionText)) {
                        saveFunctionButton.setVisibility(View.VISIBLE);
                    }
                    functionsButton.setVisibility(View.VISIBLE);
                    functionHelpButton.setVisibility(View.VISIBLE);
                }
            }
        });
        x0Edit = (Edit) findViewById(R.id.x0Edit);
        deltaHelpButton = (Button) findViewById(R.id.ayudaDelta);
        deltaHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deltaEditText.setError(getString(R.string.busquedas_incrementales_ayuda_entrada_delta), null);
            }
        });
        iterHelpButton = (Button) findViewById(R.id.ayudaIter);
        iterHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iterEditText.setError(getString(R.string.general_ayuda_entrada_iteraciones), null);
            }
        });
        deltaEditText = (EditText) findViewById(R.id.deltaEditText);
        // Same pattern as the function field: normalise on blur and show the help button only
        // while focused.
        deltaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b) {
                    deltaEditText.setText(DataUtil.numberString(deltaEditText.getText().toString()));
                    deltaHelpButton.setVisibility(View.INVISIBLE);
                } else {
                    deltaHelpButton.setVisibility(View.VISIBLE);
                }
            }
        });
        iterEditText = (EditText) findViewById(R.id.iterEditText);
        iterEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b) {
                    iterEditText.setText(DataUtil.numberString(iterEditText.getText().toString()));
                    iterHelpButton.setVisibility(View.INVISIBLE);
                } else {
                    iterHelpButton.setVisibility(View.VISIBLE);
                }
            }
        });
        executeButton = (Button) findViewById(R.id.button);
        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                execute();
            }
        });
        solutionIterTextView = (TextView) findViewById(R.id.solutionIterTextView);
        solutionIterTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Two characters or fewer keep one em; longer text gets its length minus one, so
                // "123" gets 2 ems.
                if(solutionIterTextView.getText().length() > 2) {
                    solutionIterTextView.setEms(solutionIterTextView.getText().length() - 1);
                } else {
                    solutionIterTextView.setEms(1);
                }
            }
        });

        solutionIntervalTextView = (TextView) findViewById(R.id.solutionIntervalTextView);
        solutionLayout = (LinearLayout) findViewById(R.id.solutionLayout);
        solutionTableButton = (ImageButton) findViewById(R.id.solutionTableButton);
        solutionTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras; the rows of the last run remain in the static
                // DataUtil.table.
                Intent intent = new Intent(BusquedasIncrementalesActivity.this, TableActivity.class);
                startActivity(intent);
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        helpButton = (Button) findViewById(R.id.ayudaButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BusquedasIncrementalesActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                LayoutInflater inflater = LayoutInflater.from(getApplication());
                View customView = inflater.inflate(R.layout.ayuda_busquedas_incrementales, null);
                builder.setView(customView);
                builder.show();
            }
        });
        functionsButton = (Button) findViewById(R.id.funcionesButton);
        functionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before the location is known is ignored rather than placing the popup at
                // an unknown spot.
                if(functionsButtonLocation != null) {
                    showPopup(BusquedasIncrementalesActivity.this, functionsButtonLocation);
                }
            }
        });
        saveFunctionButton = (Button) findViewById(R.id.saveFunctionButton);
        saveFunctionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once added, the text is a duplicate, so the save button is hidden until the text
                // changes.
                DataUtil.functions.add(functionEditText.getText().toString());
                saveFunctionButton.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Width is a raw 300 pixels and height wraps the list. This activity is registered as
     * FunctionsListPopupFragment's static container before the popup layout is inflated.
     */
    private void showPopup(final AppCompatActivity activity, Point p) {
        int popupWidth = 300;
        int popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

        RelativeLayout viewGroup = (RelativeLayout) activity.findViewById(R.id.relativeLayout);
        FunctionsListPopupFragment.container = this;
        View layout = inflater.inflate(R.layout.functions_list_popup_window, viewGroup, false);
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(layout);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupWindow.setFocusable(true);
        // The popup's left edge is at the button's horizontal centre, and its top is 16 pixels
        // below the button. For a 120 by 48 button at (500, 300) the popup goes to (560, 364).
        int padding = functionsButton.getWidth() / 2;
        int gap = 16;
        int top = functionsButton.getHeight() + gap;
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.functions_list_popup_window));
        // setElevation exists only from API 21, so older devices get the popup without a shadow.
        if(Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
        }

        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, padding + p.x, top + p.y);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case (android.R.id.home):
                NavUtils.navigateUpFromSameTask(BusquedasIncrementalesActivity.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void execute() {
        try {
            // The shared table is replaced before any parsing, so a run that fails early still
            // leaves an empty table behind.
            DataUtil.table = new Table();
            String result;
            Table table = DataUtil.table;
            String fx = functionEditText.getText().toString();
            // Unparsable or empty input throws NumberFormatException here or in the next two
            // lines, and that is caught below. x0 is not passed through DataUtil.numberString.
            BigDecimal x0 = new BigDecimal(x0Edit.getText());
            int iter = Integer.parseInt(DataUtil.numberString(iterEditText.getText().toString()));
            BigDecimal delta = new BigDecimal(DataUtil.numberString(deltaEditText.getText().toString()));

            // Validation runs only after every field has parsed. Its Exceptions reach the generic
            // catch, which shows the generic message rather than the validation's own text.
            Validation.expressionValidation(fx, x0);
            Validation.deltaValidation(delta);
            Validation.iterValidation(iter);

            result = BusquedasIncrementales.busquedasIncrementales(x0, iter, delta, fx, table);

            // A result starting with the error prefix, or an empty table, counts as failure; the
            // snackbar shows result passed through DataUtil.strip with that prefix.
            if(result.startsWith(CommonMessages.HA_OCURRIDO_UN_ERROR) || table.isEmpty()) {
                solutionLayout.setVisibility(View.GONE);
                Snackbar.make(executeButton, DataUtil.strip(result, CommonMessages.HA_OCURRIDO_UN_ERROR), Snackbar.LENGTH_LONG).show();
            } else {
                // The interval runs from the second-to-last xn, open, to the last xn, closed. Rows
                // n=4 with xn 1.5 and 2.0 show iteration 4 and "(1.5, 2.0]".
                HashMap<String, String> data = table.secondToLast();
                HashMap<String, String> lastData = table.last();
                int solutionIter = Integer.parseInt(lastData.get("n"));
                String solutionInterval = "(" + data.get("xn") + ", " + lastData.get("xn") + "]";
                solutionIterTextView.setText(Integer.toString(solutionIter));
                solutionIntervalTextView.setText(solutionInterval);
                solutionLayout.setVisibility(View.VISIBLE);
            }
            // The table button depends only on there being rows, so it also appears after an error
            // result that produced some.
            if(!table.isEmpty()) {
                solutionTableButton.setVisibility(View.VISIBLE);
            } else {
                solutionTableButton.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            Snackbar.make(executeButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.VERIFICAR_Y_EJECUTAR_DE_NUEVO, ""), Snackbar.LENGTH_LONG).show();
        } catch (ArithmeticException e) {
            // Only an exact "Division by zero" message gets the division text; every other
            // arithmetic failure gets the limitations text.
            if(e.getMessage().equals("Division by zero")) {
                Snackbar.make(executeButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.DIVISION_POR_CERO, ""), Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(executeButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.LIMITACIONES_ARITMETICAS, ""), Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Snackbar.make(executeButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.VERIFICAR_Y_EJECUTAR_DE_NUEVO, ""), Snackbar.LENGTH_LONG).show();

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int[] location = new int[2];
        functionsButton.getLocationOnScreen(location);
        functionsButtonLocation = new Point();
        functionsButtonLocation.x = location[0];
        functionsButtonLocation.y = location[1];
    }

    @Override
    public void click(String function) {
        functionEditText.setText(function);
        popupWindow.dismiss();
    }
}
