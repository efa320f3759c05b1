/*
 * The row view for the function lists. Every constructor runs init, which inflates
 * functions_row_content, keeps references to its text field and delete button, and advances the
 * shared colorizer. Adapters then call setReadOnly and setFunction on it.
 */
package an.analisis_numerico;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class FunctionsRow extends RelativeLayout {

    /**
     * A single colorizer shared by all rows; building a row calls next once.
     */
    static RandomMaterialColorizer colorizer = new RandomMaterialColorizer();

    /**
     * Public so that adapters can attach click listeners to the row content.
     */
    public RelativeLayout relativeLayout;
    EditText editText;
    Button deleteButton;

    public FunctionsRow(Context context) {
        super(context);
        init();
    }

    public FunctionsRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FunctionsRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        relativeLayout = (RelativeLayout) inflater.inflate(R.layout.functions_row_content, this, false);

        editText = (EditText)relativeLayout.findViewById(R.id.functionEditText);

        colorizer.next();

        deleteButton = (Button)relativeLayout.findViewById(R.id.deleteButton);

        addView(relativeLayout);
    }

    public void setFunction(String function) {
        editText.setText(function);
    }

    /**
     * Read-only turns off focus on the field and hides delete with INVISIBLE, which keeps its
     * layout space, so row width does not change with the mode.
     */
    public void setReadOnly(boolean readOnly) {
        editText.setFocusable(!readOnly);
        if (!readOnly){
            deleteButton.setVisibility(VISIBLE);
        }else {
            deleteButton.setVisibility(INVISIBLE);
        }
    }

}
