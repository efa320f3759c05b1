/*
 * Shows one convergence step as a bordered table, with previous and next buttons that forward to
 * the hosting activity. onCreateView finds the views and then notifies a
 * FragmentViewCreatedListener, so the owner can call setMatrixStep, setStepNumber and the
 * visibility setters only after that. fill builds a bold header from the keys of the step's first
 * map and then hands each map to addRow. fill computes the layout params, paddings and inflater
 * that addRow shares, so addRow depends on fill having run.
 */
package an.analisis_numerico;

import an.analisis_numerico.activity.sistemas_de_ecuaciones.ConvergenceStep;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConvergenceStepFragment extends Fragment {
	
	/**
	 * fill sets this field, not onCreateView, along with rowParams and the two paddings.
	 */
	LayoutInflater inflater;
	/**
	 * Assigned only if the host activity implements the interface; otherwise it stays null when
	 * the buttons are clicked.
	 */
	IMatrixStepFragmentContainer container;
	ImageButton nextButton;
	ImageButton previousButton;
	TableLayout tableLayout;
	TableRow.LayoutParams rowParams;
	TextView stepNumberTextView;
	FragmentViewCreatedListener viewCreatedListener;
	
	int horizontalPadding;
	int verticalPadding;
	
	/**
	 * Appends one data row: a divider, then for each entry its value in a selectable cell followed
	 * by another divider, so n entries give 2n + 1 children. Keys are ignored here, and the column
	 * order follows the map's insertion order.
	 */
	public void addRow(LinkedHashMap<String, String> rowMap) {
		Iterator<Map.Entry<String, String>> it = rowMap.entrySet().iterator();
		TableRow row = new TableRow(getActivity());
		row.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
		row.addView(inflater.inflate(R.layout.vertical_line_view, row, false));
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(rowParams);
			tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setTextIsSelectable(true);
			tv.setText(entry.getValue());
			row.addView(tv);
			row.addView(inflater.inflate(R.layout.vertical_line_view, row, false));
		}
		tableLayout.addView(row);
	}
	
	/**
	 * Builds the table as a top rule, a header row, a rule, one row per map from the step's
	 * iterator, and a closing rule. Nothing clears tableLayout first, so a second call appends a
	 * second table below the first.
	 */
	public void fill(ConvergenceStep newConvergence) {
		Iterator<LinkedHashMap<String, String>> it = newConvergence.iterator();
		Iterator<Map.Entry<String, String>> firstIt = newConvergence.first().entrySet().iterator();
		TableRow row = new TableRow(getActivity());
		row.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
		
		rowParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		// 8dp is converted to pixels for this display. For example, at density 2.0 it becomes 16
		// px.
		horizontalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		verticalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View hView = inflater.inflate(R.layout.horizontal_line_view, tableLayout, false);
		tableLayout.addView(hView);
		row.addView(inflater.inflate(R.layout.vertical_line_view, row, false));
		while (firstIt.hasNext()) {
			Map.Entry<String, String> entry = firstIt.next();
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(rowParams);
			tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			// Keys pass through subStilizedHtml, so a header such as "x1" renders its 1 as a
			// subscript.
			tv.setText(Html.fromHtml(DataUtil.subStilizedHtml(entry.getKey())));
			row.addView(tv);
			row.addView(inflater.inflate(R.layout.vertical_line_view, row, false));
		}
		tableLayout.addView(row);
		hView = inflater.inflate(R.layout.horizontal_line_view, tableLayout, false);
		tableLayout.addView(hView);
		// Data rows reuse the rowParams, paddings and inflater assigned above.
		while (it.hasNext()) {
			addRow(it.next());
		}
		hView = inflater.inflate(R.layout.horizontal_line_view, tableLayout, false);
		tableLayout.addView(hView);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof IMatrixStepFragmentContainer) {
			container = (IMatrixStepFragmentContainer)getActivity();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every view field used by the public setters is found here, so those setters must not run
		// before this method.
		View rootView = inflater.inflate(R.layout.fragment_convergence_step, container, false);
		previousButton = (ImageButton)rootView.findViewById(R.id.previousButton);
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ConvergenceStepFragment.this.container.previous();
			}
		});
		stepNumberTextView = (TextView)rootView.findViewById(R.id.stepNumberTextView);
		nextButton = (ImageButton)rootView.findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ConvergenceStepFragment.this.container.next();
			}
		});
		tableLayout = (TableLayout)rootView.findViewById(R.id.table);
		// The listener fires before the view is returned, so it can fill tableLayout right away.
		if (viewCreatedListener != null) viewCreatedListener.viewCreated();
		return rootView;
	}
	
	public void setFragmentViewCreatedListener(FragmentViewCreatedListener l) {
		viewCreatedListener = l;
	}
	
	/**
	 * Same as fill, including its appending behaviour.
	 */
	public void setMatrixStep(ConvergenceStep newConvergence) {
		fill(newConvergence);
	}
	
	public void setNextable(boolean nextable) {
		if (nextable) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			// GONE frees the next button's space, whereas setPreviousable uses INVISIBLE and keeps
			// it.
			nextButton.setVisibility(View.GONE);
		}
	}
	
	public void setPreviousable(boolean previousable) {
		if (previousable) {
			previousButton.setVisibility(View.VISIBLE);
		} else {
			previousButton.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setStepNumber(int number) {
		stepNumberTextView.setText(Integer.toString(number));
	}
}
