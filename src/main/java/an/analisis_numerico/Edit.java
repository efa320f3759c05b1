/*
 * A labeled input that accepts either a real number or a function expression, depending on its
 * Type. For functions, focusing shows a list button and a save button. Saving appends the text to
 * DataUtil.functions. The list opens as a popup whose pick returns through click, because this
 * Edit registers itself in a static field of FunctionsListPopupFragment. A help button toggles
 * helpText as the EditText's error popup. Instance state is stored by this view's id, not by its
 * children's ids.
 */
package an.analisis_numerico;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Edit extends RelativeLayout implements IListFragmentContainer {
	
	LayoutInflater inflater;
	TextView hintTextView;
	EditText editText;
	/**
	 * Stays null until setType runs. The single-Context constructor never calls applyAttributes,
	 * so there no FUNCTION-only behaviour applies.
	 */
	Type type;
	PopupWindow popupWindow;
	LinearLayout container;
	Button functionsButton;
	Button helpButton;
	Button saveFunctionButton;
	String helpText;
	/**
	 * Tells whether helpText is currently shown as the error. The help button flips it, and focus
	 * loss resets it.
	 */
	boolean helpShown;
	
	public Edit(Context context) {
		super(context);
		initViews();
	}
	
	public Edit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		applyAttributes(attrs);
	}
	
	public Edit(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
		applyAttributes(attrs);
	}
	
	/**
	 * Only one Edit can be the static popup target at a time; the latest caller wins. The popup is
	 * 300 raw pixels wide and is placed half the button's width right of its left edge and its
	 * height plus 16 px below its top, in screen coordinates.
	 */
	private void showPopup() {
		FunctionsListPopupFragment.container = this;
		View layout = inflater.inflate(R.layout.functions_list_popup_window, this, false);
		popupWindow = new PopupWindow(this);
		popupWindow.setContentView(layout);
		popupWindow.setWidth(300);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		final int OFFSET_X = functionsButton.getWidth() / 2;
		final int OFFSET_Y = functionsButton.getHeight() + 16;
		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
				R.drawable.functions_list_popup_window));
		// setElevation exists only from Lollipop, so older devices show the popup without the
		// elevation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			popupWindow.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
		}
		int[] location = new int[2];
		functionsButton.getLocationOnScreen(location);
		Point p = new Point();
		p.x = location[0];
		p.y = location[1];
		popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, p.x
				+ OFFSET_X, p.y + OFFSET_Y);
	}
	
	/**
	 * The listeners refer to buttons found later in this method, which is fine because no event
	 * can fire before it returns. The container is inflated detached and added at the end, so it
	 * is this view's only child.
	 */
	void initViews() {
		inflater = (LayoutInflater)getContext().getSystemService(Context
				.LAYOUT_INFLATER_SERVICE);
		container = (LinearLayout)inflater.inflate(
				R.layout.edit, this, false);
		hintTextView = (TextView)container.findViewById(R.id.hintTextView);
		editText = (EditText)container.findViewById(R.id.editText);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The save button shows only for non-empty FUNCTION text that is not already in
				// the list. contains is an exact string match, so "x+1" and "x + 1" count as
				// different.
				if (type == Type.FUNCTION) {
					String str = editText.getText().toString();
					if (!str.isEmpty() && !DataUtil.functions.contains(str)) {
						saveFunctionButton.setVisibility(View.VISIBLE);
					} else {
						saveFunctionButton.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		saveFunctionButton = (Button)container.findViewById(R.id.saveFunctionButton);
		saveFunctionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// After saving, the button stays hidden until the text changes to something not
				// yet in the list.
				DataUtil.functions.add(editText.getText().toString());
				saveFunctionButton.setVisibility(View.GONE);
			}
		});
		functionsButton = (Button)container.findViewById(R.id.funcionesButton);
		functionsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup();
			}
		});
		helpButton = (Button)container.findViewById(R.id.ayudaEntradaButton);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// setText runs first because its watcher may show the save button again, and the
				// hide steps that follow then override it. FUNCTION text also passes through
				// numberString here.
				if (!hasFocus) {
					editText.setText(DataUtil.numberString(editText.getText()
							.toString()));
					if (type == Type.FUNCTION) {
						saveFunctionButton.setVisibility(View.GONE);
						functionsButton.setVisibility(View.GONE);
					}
					helpButton.setVisibility(View.GONE);
					editText.setError(null, null);
					helpShown = false;
				} else {
					if (type == Type.FUNCTION) {
						String str = editText.getText().toString();
						if (!str.isEmpty() && !DataUtil.functions.contains(str)) {
							saveFunctionButton.setVisibility(View.VISIBLE);
						}
						functionsButton.setVisibility(View.VISIBLE);
					}
					helpButton.setVisibility(View.VISIBLE);
				}
			}
		});
		helpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no error icon, the help text appears only as the error popup.
				if (!helpShown) {
					editText.setError(helpText, null);
				} else {
					editText.setError(null, null);
				}
				helpShown = !helpShown;
			}
		});
		addView(container);
	}
	
	void applyAttributes(AttributeSet attrs) {
		// A missing type falls back to REAL.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Edit);
		String text = typedArray.getString(R.styleable.Edit_text);
		String hint = typedArray.getString(R.styleable.Edit_hint);
		String helpText = typedArray.getString(R.styleable.Edit_help);
		String typeString = typedArray.getString(R.styleable.Edit_type);
		setText(text);
		// A null hint becomes "" because setHint passes it to Html.fromHtml.
		setHint(hint == null ? "" : hint);
		setHelpText(helpText);
		setType(typeString != null ? Type.fromValue(typeString) : Type.REAL);
		typedArray.recycle();
	}
	
	@Override
	public void click(String str) {
		editText.setText(str);
		popupWindow.dismiss();
	}
	
	/**
	 * Every Edit inflates edit.xml, so the EditTexts of sibling Edits share one id and their saved
	 * states would overwrite each other. Each Edit keeps its text under its own id instead.
	 */
	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		// The children are not dispatched, so only the text survives. Edits without a distinct id
		// save under the same key.
		Bundle state = new Bundle();
		state.putString("text", getText());
		container.put(getId(), state);
	}
	
	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		Parcelable state = container.get(getId());
		// A missing entry or one that is not a Bundle leaves the current text untouched.
		if (state instanceof Bundle) setText(((Bundle) state).getString("text"));
	}
	
	public String getText() {
		return editText.getText().toString();
	}
	
	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}
	
	public void setHint(String hint) {
		// The hint may contain HTML markup such as subscripts.
		hintTextView.setText(Html.fromHtml(hint));
	}
	
	public void setText(String text) {
		editText.setText(text);
	}
	
	public void setType(Type type) {
		this.type = type;
		// REAL allows digits, a decimal point and a sign, and FUNCTION allows free text.
		// setRawInputType changes only the keyboard class.
		switch (type) {
		case REAL:
			editText.setRawInputType(InputType.TYPE_CLASS_NUMBER |
					InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			break;
		case FUNCTION:
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
			break;
		}
	}
}
