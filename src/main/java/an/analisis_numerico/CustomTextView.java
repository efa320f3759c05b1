/*
 * A TextView that shrinks its font as its text gets longer, using a watcher that every constructor
 * registers. The size steps match CustomEditText.
 */
package an.analisis_numerico;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

public class CustomTextView extends AppCompatTextView {
	
	public CustomTextView(Context context) {
		super(context);
		setupAutoSize();
	}
	
	public CustomTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setupAutoSize();
	}
	
	public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupAutoSize();
	}
	
	void setupAutoSize() {
		addTextChangedListener(new TextWatcher() {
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
				// setTextSize does not change the text, so calling it here does not re-trigger the
				// watcher.
				setTextSize(TypedValue.COMPLEX_UNIT_SP, getSize(s.length()));
			}
		});
	}
	
	/**
	 * For example, "12" gives 18sp, "1.25" gives 14sp and "-3.145" gives 10sp.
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
}
