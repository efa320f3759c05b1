/*
 * Builds its single child at construction: the TextView starts as white, centred "1" one em wide,
 * and a watcher then resizes it on every later text change. The rounded background uses the static
 * backgroundColor, so changing that field only affects boxes created afterwards. The attribute
 * constructors run initViews before applyAttributes, because setText writes into the inflated
 * TextView.
 */
package an.analisis_numerico;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rounded dark box holding one inflated TextView. Its text can come from the text attribute of
 * the Text styleable.
 */
public class Text extends LinearLayout {

    TextView textView;
    /**
     * Shared by every instance and read only once, in initViews.
     */
    static int backgroundColor = Color.BLACK;
    LayoutInflater inflater;

    public Text(Context context) {
        super(context);
        initViews();
    }

    public Text(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    public Text(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(attrs);
    }

    void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textView = (TextView) inflater.inflate(R.layout.text_view, this, false);
        // The watcher is attached below, so this initial text leaves the width at the one em set
        // next.
        textView.setText("1");
        textView.setTextColor(Color.WHITE);
        textView.setEms(1);
        textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Width follows the text length minus one, so "123" gives 2 ems and a single
                // character gives 0.
                textView.setEms(textView.getText().length() - 1);
            }
        });
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        // The corner radius comes from a dimension resource in pixels, the unit GradientDrawable
        // expects.
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dimen13dp));
        setBackground(gradientDrawable);
        addView(textView);
    }

    void  applyAttributes(AttributeSet attributeSet) {
        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.Text);
        // When the attribute is absent, getString gives null and the default text stays.
        String text = attributes.getString(R.styleable.Text_text);
        if (text != null) setText(text);
        attributes.recycle();
    }

    public void setText(String text)  {
        textView.setText(text);
    }

}
