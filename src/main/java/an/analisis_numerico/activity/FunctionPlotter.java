/*
 * Combines a plot with a bottom strip of editable function rows, an x input and two buttons,
 * keeping each row in step with a series in the Plotter. Rows come from the + button, the ƒ popup
 * list or the addFunction calls, and each gets a letter name and a colour from the colorizer. The
 * functions list here and the Plotter's own function list are parallel: index i in one is index i
 * in the other, so adds and removals touch both. Whenever the x field changes, its value is pushed
 * to every row.
 */
package an.analisis_numerico.activity;

import an.analisis_numerico.ColorUtil;
import an.analisis_numerico.DataUtil;
import an.analisis_numerico.Function;
import an.analisis_numerico.FunctionsListPopupFragment;
import an.analisis_numerico.IListFragmentContainer;
import an.analisis_numerico.R;
import an.analisis_numerico.RandomMaterialColorizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FunctionPlotter extends RelativeLayout implements IListFragmentContainer, Notifiable {
    Plotter plotter;

    PopupWindow popup;
    EditText xField;
    /**
     * Screen position of the ƒ button, captured in onWindowFocusChanged; it stays null until then,
     * and the ƒ button ignores clicks while it is null.
     */
    Point screenLocation;
    LinearLayout functionsContainer;
    Button addButton;
    Button functionsButton;
    LayoutInflater inflater;
    /**
     * Rows in display order; index i here names the same function as index i in the Plotter.
     */
    List<Function> functions;
    RandomMaterialColorizer colorizer;
    /**
     * Copied into each row as it is created; rows made before a later setReadOnly call keep the
     * flag they were given.
     */
    boolean readOnly;

    /**
     * Constructor
     *
     * @param context Contexto
     */
    public FunctionPlotter(Context context) {
        super(context);
        def();
    }

    /**
     * Constructor
     *
     * @param context Contexto
     * @param attrs   Opcional
     */
    public FunctionPlotter(Context context, AttributeSet attrs) {
        super(context, attrs);
        def();
    }

    /**
     * Constructor
     *
     * @param context  Contexto
     * @param attrs    Opcional
     * @param defStyle Opcional
     */
    public FunctionPlotter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        def();
    }

    /**
     * Regresa una letra seg'un el tama'no de la lista de funciones
     *
     * @param n N 'ultima funci'on
     * @return Letra
     */
    public static String letter(int n) {
        // 102 is the code of 'f', so n = 0 gives "f", 1 gives "g" and 2 gives "h".
        return Character.toString((char) (102 + n));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int[] loc = new int[2];
        // The on-screen position is taken here rather than in def(), because coordinates are only
        // meaningful once the view is attached and laid out.
        functionsButton.getLocationOnScreen(loc);
        screenLocation = new Point();
        screenLocation.x = loc[0];
        screenLocation.y = loc[1];
    }

    /**
     * Muestra el pop-up de la lista de funciones
     *
     * @param activity La actividad donde el pup-up tiene que ser
     * @param p        Punto sobre el cual el pop-up aparecer'a
     */
    private void showPopup(AppCompatActivity activity, Point p) {
        // Inflate the functions list popup layout
        RelativeLayout viewGroup = (RelativeLayout) getParent();
        // Points the popup fragment's shared static container at this view before the layout is
        // inflated; click() below is this class's IListFragmentContainer entry point, which adds
        // the picked item and dismisses this popup.
        FunctionsListPopupFragment.container = this;
        View layout = inflater.inflate(R.layout.functions_list_popup_window, viewGroup, false);

        // Creating the PopupWindow
        popup = new PopupWindow(getContext());
        popup.setContentView(layout);
        // Fixed width in pixels, not dp, so its apparent size varies with screen density.
        popup.setWidth(300);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);

        // Some offset to align the popup a bit to the right, and a bit down, relative to button's position.
        int OFFSET_X = functionsButton.getWidth() / 2;
        // Example: a 96×48 px button at (200, 1000) shows the popup's top-left at (248, 1064):
        // half the width across, and the height plus 16 down.
        int OFFSET_Y = functionsButton.getHeight() + 16;

        // Set the popup background
        popup.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.functions_list_popup_window));

        // Elevation where supported, then display the popup at the specified location, + offsets.
        if (Build.VERSION.SDK_INT >= 21) popup.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
    }

    /**
     * A'nade una funci'on a la lista de funciones
     *
     * @param function Funci'on
     */
    public void addFunction(String function) {
        // Read before anything is added, so the first row gets index 0 and letter "f", and the
        // next row the next letter.
        final int i = plotter.functionCount();
        // Cuts any number with three or more decimals to two: "3.14159*x" becomes "3.14*x",
        // "12.3456" becomes "12.34", and "2.5" is untouched. The shortened text is shown in the
        // row and also given to the Plotter.
        function = function.replaceAll("(\\d\\.\\d\\d)\\d+", "$1");

        final Function f = (Function) inflater.inflate(R.layout.function, functionsContainer, false);
        f.setName(letter(i));
        f.setText(function);

        // The same colour goes to the row and to its plotted series, so a row can be matched to
        // its line.
        int color = colorizer.next();
        f.setColor(color);
        f.setReadOnly(readOnly);

        f.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The index may have shifted after earlier functions were removed
                int index = functions.indexOf(f);
                if (index >= 0) plotter.setFunction(index, f.getFunction());
            }
        });

        // As in update(), an empty or partial x leaves the editor at its initial x.
        try {
            f.setX(new BigDecimal(xField.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets the row ask this view to remove it; doNotify receives the call.
        f.setNotifiableParent(this);

        functions.add(f);
        // Appended here right after the row is appended to functions, so both lists grow to the
        // same size and the indices stay parallel.
        plotter.addFunction(function, color);

        functionsContainer.addView(f);
    }

    public void addFunction(String function, double min, double max) {
        final int i = plotter.functionCount();
        // Same as the two-decimal variant, but keeps up to 16 decimals: "0.12345678901234567"
        // keeps "0.1234567890123456".
        function = function.replaceAll("(\\d\\.\\d{16})\\d+", "$1");

        final Function f = (Function) inflater.inflate(R.layout.function, functionsContainer, false);
        f.setName(letter(i));
        f.setText(function);

        int color = colorizer.next();
        f.setColor(color);
        f.setReadOnly(readOnly);

        f.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The index may have shifted after earlier functions were removed
                int index = functions.indexOf(f);
                if (index >= 0) plotter.setFunction(index, f.getFunction());
            }
        });

        try {
            f.setX(new BigDecimal(xField.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        f.setNotifiableParent(this);

        functions.add(f);
        // The Plotter draws this function only where [min, max] overlaps the visible x range,
        // because PlotterFunction clamps its sample bounds to both.
        plotter.addFunction(function, color, min, max);

        functionsContainer.addView(f);
    }

    public void addInterval(double a, double b) {

    }

    /**
     * Limpia la lista de funciones
     */
    public void clear() {
        // Only function rows are removed from the strip; the x input and the two buttons stay.
        for (Function function : functions) {
            functionsContainer.removeView(function);
        }
        plotter.clear();
        functions.clear();
    }

    @Override
    public void click(String item) {
        addFunction(item);
        // popup must come from showPopup, which sets it before the list can be used.
        popup.dismiss();
        // The row just added is the last one, so focus goes to it for editing.
        functions.get(functions.size() - 1).focus();
    }

    /**
     * Inicializa los componentes
     */
    public void def() {
        // The inflater is set first, because every other view built here is inflated through it.
        inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        plotter = (Plotter) inflater.inflate(R.layout.plotter, this, false);
        RelativeLayout.LayoutParams params =
                (LayoutParams) plotter.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        plotter.setLayoutParams(params);
        // The plot is added first, so the scrolling strip added later is drawn on top of it.
        addView(plotter);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Pins the strip to the bottom edge over the plot; with MATCH_PARENT width it scrolls
        // sideways once the rows outgrow the screen.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        horizontalScrollView.setLayoutParams(layoutParams);
        horizontalScrollView.setVerticalScrollBarEnabled(false);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setFillViewport(true);
        horizontalScrollView.setClickable(false);
        horizontalScrollView.setFocusable(false);

        functionsContainer = new LinearLayout(getContext());
        functionsContainer.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        functionsContainer.setOrientation(LinearLayout.HORIZONTAL);
        functionsContainer.setClickable(false);
        functionsContainer.setFocusable(false);

        // Created before the listeners below, which read it on their first call.
        functions = new ArrayList<>();

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.x_content, functionsContainer, false);
        final int margin4dp = getResources().getDimensionPixelSize(R.dimen.dimen4dp);
        final int margin12dp = getResources().getDimensionPixelSize(R.dimen.dimen12dp);
        final int margin16dp = getResources().getDimensionPixelSize(R.dimen.dimen16dp);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)layout.getLayoutParams();
        params1.setMargins(margin12dp, margin16dp, margin4dp, margin16dp);
        params1.gravity = Gravity.CENTER_VERTICAL;
        layout.setLayoutParams(params1);

        FrameLayout frameLayout1 = (FrameLayout) layout.findViewById(R.id.editTextFrameLayout);
        xField = (EditText) layout.findViewById(R.id.editText);

        FrameLayout frameLayout2 = (FrameLayout) layout.findViewById(R.id.textViewFrameLayout);
        TextView textView = (TextView) layout.findViewById(R.id.textView);

        textView.setTextColor(Color.BLACK);

        int backColor = Color.parseColor("#EEEEEE");

        GradientDrawable shape = new GradientDrawable ();
        shape.setColor(backColor);
        // The radii come in corner pairs: top-left, top-right, bottom-right, bottom-left. The
        // label frame is rounded on its left, and the field frame below on its right, so together
        // they read as one rounded box.
        shape.setCornerRadii(new float[] { margin4dp, margin4dp, 0, 0, 0, 0, margin4dp, margin4dp });
        frameLayout2.setBackground(shape);

        GradientDrawable shape2 = new GradientDrawable ();
        shape2.setColor(ColorUtil.divide(backColor, 1.25));
        shape2.setCornerRadii(new float[] { 0, 0, margin4dp, margin4dp, margin4dp, margin4dp, 0, 0 });
        frameLayout1.setBackground(shape2);

        xField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including a partial one such as "-" or "1.", reparses x for all
                // rows; update() only logs values that fail to parse.
                update();
            }
        });

        xField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reformats the text through DataUtil.numberString when focus leaves; this setText
                // fires the watcher above again, so update() runs once more.
                if (!hasFocus) xField.setText(DataUtil.numberString(xField.getText().toString()));
            }
        });

        addButton = (Button) inflater.inflate(R.layout.button, functionsContainer, false);
        functionsButton = (Button) inflater.inflate(R.layout.button, functionsContainer, false);
        functionsButton.setText("ƒ");

        functionsContainer.addView(layout);
        functionsContainer.addView(addButton);
        functionsContainer.addView(functionsButton);

        horizontalScrollView.addView(functionsContainer);
        addView(horizontalScrollView);

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two functions present this adds "x^3", so each new default row has a higher
                // power than the count so far.
                addFunction("x^" + (plotter.functionCount() + 1));
                functions.get(functions.size() - 1).focus();
            }
        });

        functionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity argument is passed as null; showPopup reads only the point.
                if (screenLocation != null) showPopup(null, screenLocation);
            }
        });

        // Created last; only addFunction uses it, and no row can be added until construction has
        // finished.
        colorizer = new RandomMaterialColorizer();
    }

    /**
     * Borra una funci'on por su 'indice
     *
     * @param index Indice
     */
    public void deleteFunction(int index) {
        Function function = functions.get(index);
        functionsContainer.removeView(function);
        // The Plotter index is looked up before the row leaves functions, while both lists still
        // line up; deleting from functions first would shift it.
        plotter.removeFunction(functions.indexOf(function));
        functions.remove(function);
    }

    @Override
    public void doNotify(View item) {
        // Called back by a row through setNotifiableParent; this runs the same removal steps as
        // deleteFunction, but locates the row by identity instead of by position.
        Function function = (Function) item;
        functionsContainer.removeView(function);
        plotter.removeFunction(functions.indexOf(function));
        functions.remove(function);
    }

    /**
     * Getter de plotter
     *
     * @return Plotter
     */
    public Plotter getPlotter() {
        return plotter;
    }

    /**
     * Cambia el texto de una funci'on
     *
     * @param function Funci'on a colocar
     * @param i        Indice de la funci'on
     */
    public void setFunction(int i, String function) {
        Function f = functions.get(i);
        f.setText(function);
        // update() pushes the current x value again to every row.
        update();
    }

    /**
     * Indica si los campos est'an deshabilitados o no
     *
     * @param readOnly Valor
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Hiding both buttons stops the user from adding functions; rows already present keep
        // their old read-only state.
        if (!readOnly) {
            addButton.setVisibility(VISIBLE);
            functionsButton.setVisibility(VISIBLE);
        } else {
            addButton.setVisibility(GONE);
            functionsButton.setVisibility(GONE);
        }
    }

    /**
     * Actualiza las funciones
     */
    public void update() {
        for (Function function : functions) {
            try {
                // Text such as "" or "-" makes BigDecimal throw; the error is logged and that row
                // keeps its previous x.
                function.setX(new BigDecimal(xField.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
