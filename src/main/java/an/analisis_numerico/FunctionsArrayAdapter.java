/*
 * Backs an editable list of function strings with a list that the caller shares. Each getView call
 * inflates a new FunctionsRow. Edits in the row's field are written back into the list at that
 * row's position, and the row's delete button removes the entry and refreshes the list. When
 * readOnly is set, rows are not focusable, and a tap on a row or its text sends the text to the
 * IListFragmentContainer.
 */
package an.analisis_numerico;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

public class FunctionsArrayAdapter extends ArrayAdapter<String> {

    private final Context context;

    private boolean readOnly;

    private List<String> values;

    IListFragmentContainer container;

    public FunctionsArrayAdapter(Context context, List<String> values, boolean readOnly, IListFragmentContainer container) {
        // The resource id -1 is never used, because getView inflates its own row layout.
        super(context, -1, values);
        this.context = context;
        this.values = values;
        this.readOnly = readOnly;
        this.container = container;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored, so every call builds and colours a new row.
        final FunctionsRow functionsRow = (FunctionsRow) inflater.inflate(R.layout.functions_row, parent, false);

        final EditText editText = (EditText)functionsRow.findViewById(R.id.functionEditText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editText.getText().toString();
                // Empty text, and text already present anywhere in the list, are not written back.
                // For example, in ["x", "x^2"], typing "x" into row 1 leaves that entry at its
                // last different value instead of creating a duplicate.
                if (!input.isEmpty()){
                    if (!values.contains(input)){
                        values.set(position, input);
                    }
                }
            }
        });

        Button deleteButton = (Button)functionsRow.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was built; notifyDataSetChanged rebuilds
                // the rows, so the rows after it get their new positions.
                values.remove(position);
                notifyDataSetChanged();
            }
        });
        functionsRow.setReadOnly(this.readOnly);
        // The watcher is already attached when this text is set, but the text equals the list
        // entry, so contains is true and nothing is written back.
        functionsRow.setFunction(values.get(position));

        if (readOnly){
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
