/*
 * Shows the shared DataUtil.table as a grid of text cells with border lines, inside the
 * method_table layout. onCreateView inflates the layout, stores the TableLayout and a
 * LayoutInflater in fields, then calls fill. fill sets the shared cell params and padding, builds
 * a bold header row from the keys of the table's first row, and passes every row from the table's
 * iterator to addRow. Thin vertical line views separate the cells, and horizontal lines go above
 * the header, below it and after the last row.
 */
package an.analisis_numerico.activity.ecuaciones_de_una_variable;

import an.analisis_numerico.DataUtil;
import an.analisis_numerico.R;
import an.analisis_numerico.Table;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MethodTableFragment extends Fragment {
    TableLayout tableLayout;
    LayoutInflater inflater;
    /**
     * Created in fill and reused by every cell of every row, header and data alike.
     */
    TableRow.LayoutParams cellParams;
    int paddingHorizontal;
    int paddingVertical;

    public MethodTableFragment(){

    }

    /**
     * Appends one data row using the map's values in iteration order and ignoring the keys, so its
     * cells sit under the right headers only if its entries follow the first row's order. A
     * separator comes before the first cell and after each cell, so n values give 2n + 1 children;
     * for three values that is 7 views. The cell params, padding and inflater fields must already
     * be set by fill and onCreateView.
     */
    public void addRow(LinkedHashMap<String, String> line){
        TableRow row = new TableRow(getActivity());
        TableLayout.LayoutParams layoutParams =
                new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        row.setLayoutParams(layoutParams);
        Iterator<Map.Entry<String, String>> iterator =
                line.entrySet().iterator();

        row.addView(
                inflater.inflate(
                        R.layout.vertical_line_view,
                        row,false
                )
        );
        while (iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(cellParams);
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Data cells allow text selection, unlike header cells.
            textView.setTextIsSelectable(true);
            textView.setText(entry.getValue());
            row.addView(textView);

            row.addView(
                    inflater.inflate(
                            R.layout.vertical_line_view,
                            row,false
                    )
            );
        }
        tableLayout.addView(row);
    }

    /**
     * Builds the whole table and also assigns cellParams and both paddings, which addRow reads, so
     * it must run before any direct addRow call. Calling it again appends a second header and
     * another copy of the rows after the existing views instead of replacing them.
     */
    public void fill(Table table){
        Iterator<LinkedHashMap<String, String>> iterator = table
                .iterator();
        // Header labels come from the first row's keys, so the column order is that row's
        // insertion order.
        Iterator<Map.Entry<String, String>> iteratorKeys =
                table.first().entrySet().iterator();
        TableRow row = new TableRow(getActivity());
        TableLayout.LayoutParams layoutParams =
                new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        row.setLayoutParams(layoutParams);
        cellParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Converts 8 dp to whole pixels for the current screen: at a density of 2.0 this is 16 px,
        // and at 1.5 it is 12 px.
        paddingHorizontal = (int)
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        getResources().getDisplayMetrics()
                );

        paddingVertical = (int) TypedValue
                .applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        getResources().getDisplayMetrics()
                );

        View view = inflater.inflate(R.layout.horizontal_line_view,tableLayout,false);
        tableLayout.addView(view);

        row.addView(
                inflater.inflate(
                        R.layout.vertical_line_view,
                        row,false
                )
        );
        while (iteratorKeys.hasNext()){
            Map.Entry<String, String> entry = iteratorKeys.next();
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(cellParams);
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            // The key passes through DataUtil.subStilizedHtml and is shown as rendered HTML rather
            // than raw markup.
            textView.setText(Html.fromHtml(DataUtil.subStilizedHtml(entry.getKey())));
            row.addView(textView);

            row.addView(
                    inflater.inflate(
                            R.layout.vertical_line_view,
                            row,false
                    )
            );
        }
        tableLayout.addView(row);
        view = inflater.inflate(R.layout.horizontal_line_view,tableLayout,false);
        tableLayout.addView(view);

        // Every row the table's iterator yields becomes a data row below the header and its bottom
        // line.
        while (iterator.hasNext()){
            addRow(iterator.next());
        }

        view = inflater.inflate(R.layout.horizontal_line_view,tableLayout,false);
        tableLayout.addView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.method_table, container, false);
        // The table is built on every creation, a restored one included.
        tableLayout = (TableLayout)
                view.findViewById(R.id.table);

        // The inflater that fill and addRow use comes from the context's system service, not from
        // the method parameter.
        this.inflater = (LayoutInflater)
                getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE
                );
        fill(DataUtil.table);
        return view;
    }
}
