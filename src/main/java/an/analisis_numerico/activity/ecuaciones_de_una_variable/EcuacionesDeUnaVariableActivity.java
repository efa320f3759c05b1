/*
 * Runs a chosen single-variable root-finding method on the user's inputs and shows its last
 * iteration. The function, the iteration cap and the tolerance come from fields shared by every
 * method. The starting values for each method come from the fragment of the checked tab in the
 * view pager. Switching tabs copies "x0" and "x1" from the previous fragment to the new one.
 * execute builds a fresh Table in DataUtil.table and lets the method fill it and return a message,
 * then shows either the final row or the message in a snackbar; the table button opens
 * TableActivity.
 */
package an.analisis_numerico.activity.ecuaciones_de_una_variable;

import an.analisis_numerico.DataUtil;
import an.analisis_numerico.ErrorType;
import an.analisis_numerico.FunctionsListPopupFragment;
import an.analisis_numerico.IFragment;
import an.analisis_numerico.IListFragmentContainer;
import an.analisis_numerico.R;
import an.analisis_numerico.Table;
import an.analisis_numerico.Tabs;
import an.analisis_numerico.Validation;
import an.analisis_numerico.activity.CommonMessages;
import an.analisis_numerico.activity.TableActivity;
import an.analisis_numerico.activity.ViewPagerAdapter;
import an.analisis_numerico.ecuaciones_una_variable.Biseccion;
import an.analisis_numerico.ecuaciones_una_variable.Newton;
import an.analisis_numerico.ecuaciones_una_variable.PuntoFijo;
import an.analisis_numerico.ecuaciones_una_variable.RaicesMultiples;
import an.analisis_numerico.ecuaciones_una_variable.ReglaFalsa;
import an.analisis_numerico.ecuaciones_una_variable.Secante;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Implements the container callback so the functions popup can hand a chosen function back through
 * click.
 */
public class EcuacionesDeUnaVariableActivity extends AppCompatActivity implements IListFragmentContainer{

	private ViewPager viewPager;
	Tabs tabs;

	EditText functionEditText;
	EditText iterEditText;
	EditText errorEditText;
	Button runButton;

	/**
	 * Error measure for the next run. It starts as RELATIVE in onCreate and is flipped by
	 * errorButton. Its symbol also names the table column read for the displayed error.
	 */
	ErrorType errorType;

	TextView solutionIterView;
	TextView solutionXView;
	TextView solutionErrorView;
	LinearLayout solutionLayout;
	ImageButton solutionTableButton;
	Button errorButton;
	Button functionsButton;
	Button saveFunctionButton;

	Button functionHelpButton;
	Button iterHelpButton;
	Button errorHelpButton;

	HorizontalScrollView tabsScrollView;

	LayoutInflater layoutInflater;
	/**
	 * Screen position of functionsButton, captured in onWindowFocusChanged. It stays null until
	 * the first focus change, and the popup is only shown once it is set.
	 */
	Point windowLocation;

	/**
	 * Index of the tab whose fragment was checked last. It is the source when x0 and x1 are copied
	 * on a tab change.
	 */
	int currentIndex;

	/**
	 * The popup shown last. click dismisses it, so click must only follow showPopup.
	 */
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecuaciones_de_una_variable);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		setupViewPager(viewPager);
		tabsScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		tabs = (Tabs) findViewById(R.id.tabs);
		tabs.setHorizontalScrollView(tabsScrollView);
		tabs.setupWithViewPager(viewPager);
		tabs.checkIndex(0);

		errorButton =  (Button) findViewById(R.id.errorButton);
		errorType = ErrorType.RELATIVE;
		errorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press switches between the two error types and relabels the button. The
				// label set in each branch goes with the type that branch switches to.
				switch (errorType){
					case ABSOLUTE:
						errorButton.setText("\u03B5");
						errorType = ErrorType.RELATIVE;
						break;
					case RELATIVE:
						errorButton.setText("E");
						errorType = ErrorType.ABSOLUTE;
						break;
				}
			}
		});

		functionHelpButton = (Button) findViewById(R.id.ayudaFuncion);
		functionHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null icon shows the help text as the field's error popup without the error
				// drawable.
				functionEditText.setError(getString(R.string.general_ayuda_entrada_fx), null);
			}
		});
		functionsButton = (Button) findViewById(R.id.funcionesButton);
		functionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before the first window focus change do nothing, because no anchor point
				// exists yet.
				if (windowLocation != null)
					showPopup(EcuacionesDeUnaVariableActivity.this, windowLocation);
			}
		});

		saveFunctionButton = (Button) findViewById(R.id.saveFunctionButton);
		saveFunctionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the current text to the shared saved-function list. The button is hidden
				// whenever the text is already listed, so it cannot be pressed twice for the same
				// text.
				DataUtil.functions.add(functionEditText.getText().toString());
				saveFunctionButton.setVisibility(View.INVISIBLE);
			}
		});


		functionEditText = (EditText) findViewById(R.id.fXEditText);
		functionEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				String str = functionEditText.getText().toString();
				// The save button appears only for non-empty text that is not yet in
				// DataUtil.functions.
				if (str.isEmpty() || DataUtil.functions.contains(str)){
					saveFunctionButton.setVisibility(View.INVISIBLE);
				}else {
					saveFunctionButton.setVisibility(View.VISIBLE);
				}
			}
		});
		functionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					// setText fires the text watcher above, which may show the save button again,
					// so the button is hidden after the rewrite rather than before. All three
					// helper buttons appear only while the field has focus.
					functionEditText.setText(DataUtil.numberString(functionEditText.getText().toString()));
					saveFunctionButton.setVisibility(View.INVISIBLE);
					functionsButton.setVisibility(View.INVISIBLE);
					functionHelpButton.setVisibility(View.INVISIBLE);
				}
				else{
					String str = functionEditText.getText().toString();
					// On regaining focus the save button follows the same rule as the text
					// watcher.
					if (!str.isEmpty() && !DataUtil.functions.contains(str)) {
						saveFunctionButton.setVisibility(View.VISIBLE);
					}
					functionsButton.setVisibility(View.VISIBLE);
					functionHelpButton.setVisibility(View.VISIBLE);
				}
			}
		});

		iterHelpButton = (Button) findViewById(R.id.ayudaIter);
		iterHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iterEditText.setError(getString(R.string.general_ayuda_entrada_iteraciones), null);
			}
		});

		errorHelpButton = (Button) findViewById(R.id.ayudaError);

		errorHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorEditText.setError(getString(R.string.general_ayuda_entrada_error), null);
			}
		});


		iterEditText = (EditText) findViewById(R.id.iterEditText);
		iterEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					// Same focus pattern as the function field: the text is rewritten through
					// DataUtil.numberString on blur, and the help button shows only while the
					// field is focused.
					iterEditText.setText(DataUtil.numberString(iterEditText.getText().toString()));
					iterHelpButton.setVisibility(View.INVISIBLE);
				}else{
					iterHelpButton.setVisibility(View.VISIBLE);
				}
			}
		});

		errorEditText = (EditText) findViewById(R.id.errorEditText);
		errorEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					// Rewritten through DataUtil.numberString on blur, like the other two fields.
					errorEditText.setText(DataUtil.numberString(errorEditText.getText().toString()));
					errorHelpButton.setVisibility(View.INVISIBLE);
				}else{
					errorHelpButton.setVisibility(View.VISIBLE);
				}
			}
		});

		runButton = (Button) findViewById(R.id.button);
		runButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The method is taken from the checked radio button's label. A label that
				// fromLabel does not know gives null, the switch in execute then throws, and the
				// generic catch reports it.
				EcuacionesDeUnaVariableMethod m = EcuacionesDeUnaVariableMethod.fromLabel(((RadioButton) findViewById(tabs.getCheckedRadioButtonId())).getText().toString());
				EcuacionesDeUnaVariableActivity.this.execute(m);
			}
		});

		solutionIterView = (TextView)findViewById(R.id.solutionIterTextView);
		solutionIterView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Fits the width to the text. For text longer than two characters the width in ems
				// is the length minus one, so "1234" gets 3 ems; shorter text gets 1 em.
				if (solutionIterView.getText().length()>2)
					solutionIterView.setEms(solutionIterView.getText().length()-1);
				else
					solutionIterView.setEms(1);
			}
		});
		solutionXView = (TextView)findViewById(R.id.solutionXTextView);
		solutionErrorView = (TextView)findViewById(R.id.solutionErrorTextView);
		solutionLayout = (LinearLayout)findViewById(R.id.solutionLayout);

		solutionTableButton = (ImageButton)findViewById(R.id.solutionTableButton);
		solutionTableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EcuacionesDeUnaVariableActivity.this, TableActivity.class);
				startActivity(intent);
			}
		});

		tabs.setSecondOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				// Hides the previous result, which belonged to the other method. It then carries
				// x0 and x1 from the fragment at currentIndex to the newly checked one, and only
				// afterwards advances currentIndex, so the source is read first.
				solutionLayout.setVisibility(View.GONE);
				solutionTableButton.setVisibility(View.GONE);
				ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
				IFragment f1 = (IFragment) adapter.getItem(currentIndex);
				IFragment f2 = (IFragment) adapter.getItem(tabs.checkedIndex());
				f2.setProperty("x0", f1.getProperty("x0"));
				f2.setProperty("x1", f1.getProperty("x1"));
				currentIndex = tabs.checkedIndex();
			}
		});

		// Matches the checkIndex(0) call above, so the first tab change copies from the first
		// fragment.
		currentIndex = 0;

		// Used by showPopup to inflate the popup layout.
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	}

	private void setupViewPager(ViewPager viewPager) {
		// The order added here gives each method's fragment its index, which adapter.getItem uses
		// in execute and in the tab listener.
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFrag(new BiseccionFragment(), "BISECCIÓN");
		adapter.addFrag(new ReglaFalsaFragment(), "REGLA FALSA");
		adapter.addFrag(new PuntoFijoFragment(), "PUNTO FIJO");
		adapter.addFrag(new NewtonFragment(), "NEWTON");
		adapter.addFrag(new SecanteFragment(), "SECANTE");
		adapter.addFrag(new RaicesMultiplesFragment(), "RAÍCES MÚLTIPLES");
		viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				case android.R.id.home:
					NavUtils.navigateUpFromSameTask(this);
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Re-reads the button's on-screen position on every focus change, so the popup anchors
		// where the button currently sits.
		int[] buttonLocation = new int[2];
		functionsButton.getLocationOnScreen(buttonLocation);
		windowLocation = new Point();
		windowLocation.x = buttonLocation[0];
		windowLocation.y = buttonLocation[1];
	}

	@Override
	public void click(String function) {
		// Called by the popup's list with the chosen function. Setting the text also runs the
		// save-button watcher.
		functionEditText.setText(function);
		popupWindow.dismiss();
	}

	private void showPopup(final AppCompatActivity activity, Point p) {

		RelativeLayout relativeLayout = (RelativeLayout)activity.findViewById(R.id.relativeLayout);

		// Stored in a static field, so the popup's list reaches this activity through it.
		FunctionsListPopupFragment.container = this;

		View layout = layoutInflater.inflate(R.layout.functions_list_popup_window, relativeLayout, false);

		popupWindow = new PopupWindow(activity);
		popupWindow.setContentView(layout);
		// Fixed width of 300 pixels; the height follows the content.
		popupWindow.setWidth(300);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);

		// Puts the popup's corner at the button's horizontal centre and 16 pixels below its bottom
		// edge. For example, a 120x48 button at (40, 200) gives (100, 264).
		int OFFSET_X = functionsButton.getWidth()/2;
		int OFFSET_Y = functionsButton.getHeight()+16;

		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.functions_list_popup_window));
		// setElevation is only available from API 21.
		if(Build.VERSION.SDK_INT >= 21) {
			popupWindow.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
		}
		popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, p.x+OFFSET_X, p.y+OFFSET_Y);

	}

	public void execute(EcuacionesDeUnaVariableMethod method){
		try{
			ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
			// Each run replaces the shared table, so the table screen opened afterwards shows this
			// run only. The method fills the table in place.
			DataUtil.table = new Table();
			Table table = DataUtil.table;
			String function = functionEditText.getText().toString();
			// Empty or non-numeric text here throws NumberFormatException, which the first catch
			// reports.
			int iter = Integer.parseInt(iterEditText.getText().toString());
			BigDecimal tolerance = new BigDecimal(errorEditText.getText().toString());
			String message = null;
			BiseccionFragment f1;
			ReglaFalsaFragment f2;
			PuntoFijoFragment f3;
			NewtonFragment f4;
			SecanteFragment f5;
			RaicesMultiplesFragment f6;
			switch (method){
				case BISECCION:
					// The cast relies on the checked tab holding the fragment for this method.
					f1 = (BiseccionFragment) adapter.getItem(tabs.checkedIndex());
					BigDecimal xLeft1 = new BigDecimal(f1.getIniValText());
					BigDecimal xRight1 = new BigDecimal(f1.getFinalValText());
					// Validations run before the method starts. Any exception they throw lands in
					// the catches below.
					Validation.expressionValidation(function, xLeft1);
					Validation.iterValidation(iter);
					Validation.toleranciaValidation(tolerance);
					message = Biseccion.biseccion(
							function,
							xLeft1,
							xRight1,
							iter,
							tolerance,
							errorType,
							table
					);
					break;
				case REGLA_FALSA:
					f2 = (ReglaFalsaFragment) adapter.getItem(tabs.checkedIndex());
					BigDecimal xLeft2 = new BigDecimal(f2.getIniValText());
					BigDecimal xRight2 = new BigDecimal(f2.getFinalValText());
					Validation.expressionValidation(function, xLeft2);
					Validation.iterValidation(iter);
					Validation.toleranciaValidation(tolerance);
					// The argument order differs here: the iteration count and tolerance come
					// before the interval ends.
					message = ReglaFalsa.reglaFalsa(
							function,
							iter,
							tolerance,
							xLeft2,
							xRight2,
							errorType,
							table
					);
					break;
				case PUNTO_FIJO:
					f3 = (PuntoFijoFragment) adapter.getItem(tabs.checkedIndex());
					BigDecimal x = new BigDecimal(f3.getIniValText());
					String gx = f3.getGXValText();
					Validation.expressionValidation(function, x);
					// g(x) is validated at the same starting value as f(x).
					Validation.expressionValidation(gx, x);
					Validation.iterValidation(iter);
					Validation.toleranciaValidation(tolerance);
					message = PuntoFijo.puntoFijo(
							function,
							gx,
							x,
							iter,
							tolerance,
							errorType,
							table
					);
					break;
				case NEWTON:
					f4 = (NewtonFragment) adapter.getItem(tabs.checkedIndex());
					BigDecimal x0 = new BigDecimal(f4.getX0Text());
					String fPrimaXString = f4.getFPrimaXText();
					Validation.expressionValidation(function, x0);
					// The derivative expression is validated at x0 as well.
					Validation.expressionValidation(fPrimaXString, x0);
					Validation.iterValidation(iter);
					Validation.toleranciaValidation(tolerance);
					message = Newton.Newton(
							function,
							fPrimaXString,
							x0,
							iter,
							tolerance,
							errorType,
							table
					);
					break;
				case SECANTE:
					f5 = (SecanteFragment) adapter.getItem(tabs.checkedIndex());
					BigDecimal xL = new BigDecimal(f5.getIniValText());
					BigDecimal xR = new BigDecimal(f5.getFinalValText());
					Validation.expressionValidation(function, xL);
					Validation.iterValidation(iter);
					Validation.toleranciaValidation(tolerance);
					message = Secante.secante(
							function,
							xL,
							xR,
							iter,
							tolerance,
							errorType,
							table
					);
					break;
				case RAICES_MULTIPLES:
					f6 = (RaicesMultiplesFragment) adapter.getItem(tabs.checkedIndex());
					BigDecimal xL6 = new BigDecimal(f6.getIniValText());
					String fPrima = f6.getDFText();
					String fPrima2 = f6.getDDFText();
					Validation.expressionValidation(function, xL6);
					Validation.expressionValidation(fPrima, xL6);
					Validation.expressionValidation(fPrima2, xL6);
					Validation.iterValidation(iter);
					Validation.toleranciaValidation(tolerance);
					// Here the starting value comes after the tolerance.
					message = RaicesMultiples.raicesMultiples(
							function,
							fPrima,
							fPrima2,
							iter,
							tolerance,
							xL6,
							errorType,
							table
					);
					break;
			}
			// A run succeeds when its message lacks the error prefix and at least one row was
			// recorded. The last row then supplies n, xn and the error, read from the column named
			// by errorType's symbol.
			if ( !message.startsWith(CommonMessages.HA_OCURRIDO_UN_ERROR) && !table.isEmpty()) {
				HashMap<String, String> item = table.last();
				int n = Integer.parseInt(item.get("n"));
				String xn = item.get("xn");
				String error = item.get(errorType.getSymbol());
				solutionIterView.setText(Integer.toString(n));
				// Shows one more decimal than the tolerance has: a tolerance of 0.0001 has scale
				// 4, so xn shows 5 decimals.
				solutionXView.setText(DataUtil.nDecimals(new BigDecimal(xn), tolerance.scale()+1));
				solutionErrorView.setText(errorType.getSymbol()+": "+error);
				solutionLayout.setVisibility(View.VISIBLE);
			} else{
				solutionLayout.setVisibility(View.GONE);
				// On failure the message is passed to DataUtil.strip together with the error
				// prefix before it is shown.
				Snackbar.make(runButton, DataUtil.strip(message, CommonMessages.HA_OCURRIDO_UN_ERROR), Snackbar.LENGTH_LONG).show();
			}
			// The table button depends only on rows existing, so a failed run that recorded rows
			// can still be inspected.
			if (!table.isEmpty())
				solutionTableButton.setVisibility(View.VISIBLE);
			else
				solutionTableButton.setVisibility(View.GONE);
		} catch(NumberFormatException e){
			Snackbar.make(runButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.VERIFICAR_Y_EJECUTAR_DE_NUEVO,""), Snackbar.LENGTH_LONG).show();
		}catch (ArithmeticException e){
			// A fixed text, the one BigDecimal uses for division by zero, selects the
			// division-by-zero message. Any other arithmetic failure is reported as an arithmetic
			// limitation.
			if (e.getMessage().equals("Division by zero"))
				Snackbar.make(runButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.DIVISION_POR_CERO,""), Snackbar.LENGTH_LONG).show();
			else
				Snackbar.make(runButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.LIMITACIONES_ARITMETICAS,""), Snackbar.LENGTH_LONG).show();
		} catch (Exception e){
			// Any other failure, including a null method from fromLabel, gets the generic retry
			// message.
			Snackbar.make(runButton, DataUtil.strip(CommonMessages.HA_OCURRIDO_UN_ERROR + CommonMessages.VERIFICAR_Y_EJECUTAR_DE_NUEVO,""), Snackbar.LENGTH_LONG).show();
		}
	}
}
