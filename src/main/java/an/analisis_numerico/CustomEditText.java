/*
 * Wraps an inflated EditText in a FrameLayout and forwards text, color, typeface, enabled state
 * and watchers to it. A watcher shrinks the font as the text grows. On focus loss, the text is
 * normalized through DataUtil.numberString.
 */
package an.analisis_numerico;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

public class CustomEditText extends FrameLayout {
	
	LayoutInflater inflater;
	FrameLayout wrapperLayout;
	EditText editText;
	
	public CustomEditText(Context context) {
		super(context);
		def();
	}
	
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		def();
	}
	
	public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		def();
	}
	
	public void addTextChangedListener(TextWatcher textWatcher) {
		editText.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Every constructor calls this. The layout is inflated without attaching and then added
	 * explicitly, so wrapperLayout becomes this view's only child.
	 */
	public void def() {
		inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		wrapperLayout = (FrameLayout) inflater.inflate(R.layout.custom_edit_text,
				this, false);
		editText = (EditText)wrapperLayout.findViewById(R.id.editText);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each edit resizes the font: 0 to 2 characters give 18sp, 3 to 4 give 14sp, and 5
				// or more give 10sp.
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getSize(s.length()));
			}
		});
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Partial input is normalized on blur: "" or "." becomes "0" and "-" becomes
					// "-1". The new text also passes through the resize watcher.
					editText.setText(DataUtil.numberString(getText().toString()));
				}
			}
		});
		addView(wrapperLayout);
	}
	
	/**
	 * Lengths from CharSequence.length() are never negative, so one of the three branches always
	 * applies and 0 is never returned for them.
	 */
	public float getSize(int length) {
		float size = 0;
		if (length < 3) {
			size = 18;
		} else if (length == 3 || length == 4) {
			size = 14;
		} else if (length > 4) {
			size = 10;
		}
		return size;
	}
	
	public CharSequence getText() {
		return editText.getText().toString();
	}
	
	@Override
	public void setBackgroundColor(int color) {
		// The color goes on the wrapper layout, not on this FrameLayout itself.
		wrapperLayout.setBackgroundColor(color);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner EditText is toggled, and super.setEnabled is not called, so this view's
		// own enabled flag is unchanged.
		editText.setEnabled(enabled);
	}
	
	public void setText(CharSequence charSequence) {
		editText.setText(charSequence);
	}
	
	public void setTextColor(int color) {
		editText.setTextColor(color);
	}
	
	public void setTypeface(Typeface typeface, int style) {
		editText.setTypeface(typeface, style);
	}
}
