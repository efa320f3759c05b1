/*
 * A compound view that shows an expression in x in an editable field and, beside it, that
 * expression evaluated with EvalEx at the current x. init builds the layout and wires two things:
 * a text watcher that reparses and re-evaluates on every edit, and a delete button that hands this
 * view to the nearest Notifiable ancestor. readAttributes, which only the attribute-taking
 * constructors call, sets the name, expression, colour, read-only state and x = 0, then adds key
 * and focus handling. setFunction stores the text, rebuilds the Expression and evaluates it
 * through setX. setColor repaints both rounded frames from one base colour.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.Notifiable;
import com.udojava.evalex.Expression;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

public class Function extends FrameLayout {

    /**
     * Fill for the input frame until setColor runs, and the fallback when the colour attribute is
     * absent; the result frame uses this value passed through ColorUtil.divide with 1.25.
     */
    static int defaultColor = Color.rgb(244, 67, 54);
    LayoutInflater inflater;
    String name;
    String function;
    int color;

    LinearLayout container;

    FrameLayout editTextFrame;
    EditText editText;

    FrameLayout textViewFrame;
    TextView textView;

    Button deleteButton;

    boolean readOnly;

    /**
     * Parsed form of the function text; it is replaced only when a new Expression is built without
     * throwing, so a failed parse keeps the previous one.
     */
    Expression expression;

    /**
     * Value substituted for x on every evaluation; readAttributes sets it to zero, while the
     * one-argument constructor leaves it unset until setX is called.
     */
    BigDecimal x;

    Notifiable notifiableParent;

    /**
     * Built from code: only init runs here, so name, function, colour and x keep their defaults.
     */
    public Function(Context context) {
        super(context);
        init();
    }

    public Function(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        readAttributes(attrs);
    }

    public Function(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        readAttributes(attrs);
    }

    void init(){
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false, so inflate returns the layout root itself, which the cast needs;
        // the addView at the end of init attaches it.
        container = (LinearLayout) inflater.inflate(R.layout.function_content, this, false);

        editTextFrame = (FrameLayout)container.findViewById(R.id.editTextFrameLayout);
        editText = (EditText)container.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit goes back through setFunction, so the result label tracks the typed
                // text as it changes.
                setFunction(editText.getText().toString());
            }
        });

        textViewFrame = (FrameLayout)container.findViewById(R.id.textViewFrameLayout);
        textView = (TextView)container.findViewById(R.id.textView);

        deleteButton = (Button)container.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search starts at this view's parent and climbs to the first ancestor
                // implementing Notifiable; if none is found, the click does nothing.
                ViewParent viewParent = getParent();
                while (viewParent != null){
                    if (viewParent instanceof Notifiable){
                        break;
                    }
                    viewParent = viewParent.getParent();
                }
                if (viewParent != null)
                    ((Notifiable)viewParent).doNotify(Function.this);
            }
        });

        // This one pixel size serves as the corner radius for both frames.
        int margin = getResources().getDimensionPixelSize(R.dimen.dimen4dp);

        GradientDrawable editTextFrameDrawable = new GradientDrawable();
        editTextFrameDrawable.setColor(defaultColor);
        // The radii go in pairs: top-left, top-right, bottom-right, bottom-left. The input frame
        // rounds its left corners and the result frame (below) its right corners, so the two
        // frames join into one rounded bar.
        editTextFrameDrawable.setCornerRadii(new float[] { margin, margin, 0, 0, 0, 0, margin, margin });
        editTextFrame.setBackground(editTextFrameDrawable);

        GradientDrawable textViewFrameDrawable = new GradientDrawable();
        textViewFrameDrawable.setColor(ColorUtil.divide(defaultColor, 1.25));
        textViewFrameDrawable.setCornerRadii(new float[] { 0, 0, margin, margin, margin, margin, 0, 0 });
        textViewFrame.setBackground(textViewFrameDrawable);

        addView(container);
    }

    /**
     * Reads the styleable Function attributes and applies them through the setters, so the same
     * drawing code runs as for later calls.
     */
    void readAttributes(AttributeSet attrs){
        try {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Function);

            String name = typedArray.getString(R.styleable.Function_name);

            String function = typedArray.getString(R.styleable.Function_function);

            int color = typedArray.getColor(R.styleable.Function_color, defaultColor);

            boolean readOnly = typedArray.getBoolean(R.styleable.Function_readOnly, false);

            // Missing attributes fall back to the name "f" and the function "1".
            setName(name == null ? "f" : name);
            if (function == null){
                function = "1";
            }
            // x has to be set before setFunction, because setFunction evaluates immediately at x.
            x = BigDecimal.ZERO;
            setFunction(function);
            setColor(color);
            setReadOnly(readOnly);

            // This setText fires the watcher from init, which runs setFunction a second time with
            // the same string.
            editText.setText(function);

            // Only Enter is consumed, and it clears focus; every other key reaches the field.
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER){
                        editText.clearFocus();
                    }
                    return keyCode == KeyEvent.KEYCODE_ENTER;
                }
            });

            // The delete button appears only while the field has focus and is enabled, so a
            // read-only function never shows it.
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    if (!focus){
                        deleteButton.setVisibility(GONE);
                    }else {
                        if (editText.isEnabled())
                            deleteButton.setVisibility(VISIBLE);
                    }
                }
            });

            typedArray.recycle();
        } catch (Exception exception) {
            // Any failure is printed and swallowed, leaving whatever the steps above had already
            // applied.
            exception.printStackTrace();
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher){
        editText.addTextChangedListener(textWatcher);
    }

    public void focus() {
        editText.requestFocus();
    }

    /**
     * Returns the last text given to setFunction, even if that text failed to parse.
     */
    public String getFunction(){
        return function;
    }

    /**
     * Casts the backgrounds back to the GradientDrawables installed in init and recolours them in
     * place.
     */
    public void setColor(int color) {
        this.color = color;

        GradientDrawable editTextFrameDrawable = (GradientDrawable)editTextFrame.getBackground();
        editTextFrameDrawable.setColor(color);
        editTextFrame.setBackground(editTextFrameDrawable);

        GradientDrawable textViewFrameDrawable = (GradientDrawable)textViewFrame.getBackground();
        // Each text colour comes from ColorUtil.getTextColor applied to its own background: the
        // base colour for the field and the divided colour for the result.
        int textViewColor = ColorUtil.divide(color, 1.25);
        textViewFrameDrawable.setColor(textViewColor);
        textViewFrame.setBackground(textViewFrameDrawable);

        deleteButton.setTextColor(color);

        editText.setTextColor(ColorUtil.getTextColor(color));
        textView.setTextColor(ColorUtil.getTextColor(textViewColor));
    }

    /**
     * A null input is stored, but the previous expression is kept. Parse or evaluation exceptions
     * are printed and swallowed, so the result label keeps its last value.
     */
    public void setFunction(String function){
        this.function = function;
        if (function != null){
            try {
                expression = new Expression(function);
                setX(x);
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
    }

    public void setName(String name){
        this.name = name;
    }

    public void setNotifiableParent(Notifiable parent){
        notifiableParent = parent;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (readOnly){
            editText.setEnabled(false);
        }else {
            editText.setEnabled(true);
        }
    }

    public void setText(String content){
        editText.setText(content);
    }

    /**
     * Binds x and evaluates. For example, the function "x^2" with x = 3 evaluates to 9, which
     * MatrixUtil.rounded formats with 16 as its precision argument.
     */
    public void setX(BigDecimal x){
        this.x = x;
        BigDecimal xResult = expression.with("x", x).eval();
        textView.setText(MatrixUtil.rounded(xResult, 16));
    }
}
