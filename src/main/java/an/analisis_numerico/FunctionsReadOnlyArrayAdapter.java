/*
 * Builds the same rows as FunctionsArrayAdapter but attaches no text watcher, so text in a row is
 * never written back to the list; only the delete button changes it. The readOnly flag controls
 * whether rows are focusable, whether delete is visible and whether a tap sends the row's text to
 * the IListFragmentContainer.
 */
package an.analisis_numerico;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

public class FunctionsReadOnlyArrayAdapter extends ArrayAdapter<String> {

    private final Context context;

    private boolean readOnly;

    private List<String> values;

    IListFragmentContainer container;

    public FunctionsReadOnlyArrayAdapter(Context context, List<String> values, boolean readOnly, IListFragmentContainer container) {
        // The resource id -1 is unused, because getView inflates functions_row itself.
        super(context, -1, values);
        this.context = context;
        this.values = values;
        this.readOnly = readOnly;
        this.container = container;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, and convertView is ignored.
        final FunctionsRow functionsRow = (FunctionsRow) inflater.inflate(R.layout.functions_row, parent, false);

        final EditText editText = (EditText)functionsRow.findViewById(R.id.functionEditText);

        Button deleteButton = (Button)functionsRow.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry at the position captured for this row; notifyDataSetChanged
                // then rebuilds every row against the shorter list.
                values.remove(position);
                notifyDataSetChanged();
            }
        });
        functionsRow.setReadOnly(this.readOnly);
        functionsRow.setFunction(values.get(position));

        if (readOnly){
            // One listener goes on both the row content and the text field, so a tap on either
            // sends the field's current text.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    container.click(editText.getText().toString());
                }
            };
            functionsRow.relativeLayout.setOnClickListener(onClickListener);
            editText.setOnClickListener(onClickListener);
        }

        return functionsRow;
    }
}
