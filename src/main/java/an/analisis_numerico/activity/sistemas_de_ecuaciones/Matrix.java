/*
 * A grid of CustomEditText cells in a TableLayout, where child j of table row i is cell (i, j),
 * shown with a name label and add and remove buttons from matrix_content. rowCount and columnCount
 * mirror the table and change only through addRow, addColumn, removeRow and removeColumn, on which
 * setRows, setColumns, fill and the buttons build. New cells follow the identity pattern and take
 * the stored color and readOnly flag. After a button press, the matching listener is told if one
 * is set. getBigDecimalMatrix parses the cells back into numbers.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

import an.analisis_numerico.CustomEditText;
import an.analisis_numerico.DataUtil;
import an.analisis_numerico.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.math.BigDecimal;

public class Matrix extends RelativeLayout {

    int rowCount;
    int columnCount;
    boolean readOnly;
    int color;

    /**
     * Null until set; setMatrixType(null) matches no branch and repaints nothing.
     */
    MatrixType type;

    TextView nameTextView;
    Button addButton;
    Button removeButton;
    TableLayout table;
    LinearLayout content;

    LayoutInflater inflater;

    AddListener addListener;
    DeleteListener deleteListener;

    public Matrix(Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor reads attributes; the one-argument constructor leaves a 0 by 0 table.
     */
    public Matrix(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        loadAttributes(attrs);
    }

    void init() {

        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        content = (LinearLayout) inflater.inflate(R.layout.matrix_content, this, false);

        nameTextView = (TextView) content.findViewById(R.id.nameTextView);

        addButton = (Button) content.findViewById(R.id.addButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRowAndColumn();
            }
        });

        removeButton = (Button) content.findViewById(R.id.removeButton);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeRowAndColumn();
            }
        });

        table = (TableLayout) content.findViewById(R.id.tableLayout);

        this.addView(content);
    }

    /**
     * Defaults are 2 rows, 2 columns, an empty name, editable, and color R.color.a. Rows are set
     * before columns: setRows on an empty table adds rows with no cells, and each addColumn then
     * fills one column. A 2 by 2 therefore comes out as the identity, with 1 at (0,0) and (1,1).
     */
    void loadAttributes(AttributeSet attrs) {
        TypedArray attrsArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.Matrix);

        int r = attrsArray.getInt(R.styleable.Matrix_rows, 2);
        int c = attrsArray.getInt(R.styleable.Matrix_columns, 2);
        String name = attrsArray.getString(R.styleable.Matrix_name);
        boolean readOnly = attrsArray.getBoolean(R.styleable.Matrix_readOnly, false);
        int color = attrsArray.getColor(R.styleable.Matrix_color,
                  ContextCompat.getColor(this.getContext(), R.color.a));

        this.setRows(r);
        this.setColumns(c);

        if (name == null) {
            name = "";
        }

        this.setName(name);
        this.setReadOnly(readOnly);
        this.setColor(color);

        attrsArray.recycle();
    }

    /**
     * The row is added first because addColumn loops over rowCount, so it also gives the new row
     * its last cell. Starting from a 2 by 2 identity, the result is a 3 by 3 identity whose new
     * cells are 0 except for a 1 at (2,2).
     */
    void addRowAndColumn() {
        addRow();
        addColumn();

        // Two rows is the floor that removeRow keeps, so the button shows only above it.
        if (rowCount > 2) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.INVISIBLE);
        }

        this.setMatrixType(this.type);

        if (addListener != null) {
            addListener.add();
        }
    }

    /**
     * Appends a row of columnCount cells. The cell whose column equals the new row's index gets 1
     * and the others get 0, so the diagonal 1 is placed here only when the columns already reach
     * it.
     */
    void addRow() {

        TableRow nestedRow = new TableRow(this.getContext());

        for (int i = 0; i < columnCount; i++) {

            CustomEditText currentCell = new CustomEditText(this.getContext());


            if (i != rowCount) {
                currentCell.setText("0");
            } else {
                currentCell.setText("1");
            }

            if (readOnly) currentCell.setEnabled(false);

            currentCell.setBackgroundColor(this.color);

            nestedRow.addView(currentCell);
        }

        table.addView(nestedRow);
        rowCount++;
    }

    /**
     * Adds one cell to each existing row; only row columnCount, which is the new column's index,
     * gets 1.
     */
    void addColumn() {

        for (int i = 0; i < rowCount; i++) {

            TableRow currentTableRow = (TableRow) table.getChildAt(i);
            CustomEditText currentCell = new CustomEditText(this.getContext());

            if (i != columnCount) {
                currentCell.setText("0");
            } else {
                currentCell.setText("1");
            }

            if (readOnly) currentCell.setEnabled(false);

            currentCell.setBackgroundColor(this.color);

            currentTableRow.addView(currentCell);
        }

        columnCount++;
    }

    /**
     * The listener is called even at two rows, where nothing was removed.
     */
    void removeRowAndColumn() {
        removeRow();
        removeColumn();

        if (rowCount > 2) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.INVISIBLE);
        }

        if (deleteListener != null) {
            deleteListener.delete();
        }
    }

    void removeRow() {

        // Below three rows nothing is removed, so the table keeps at least two rows; removeColumn
        // keeps the same floor for columns.
        if (rowCount >= 3) {
            table.removeViewAt(rowCount - 1);

            rowCount--;
        }
    }

    /**
     * Resizes to the array, then writes DataUtil.twoDecimals of each value. m needs at least one
     * row, since the column count comes from m[0].
     */
    public void fill(BigDecimal[][] m) {

        this.setRows(m.length);
        this.setColumns(m[0].length);

        for (int i = 0; i < m.length; i++) {
            TableRow tableRow = (TableRow) table.getChildAt(i);

            for (int j = 0; j < m[0].length; j++) {
                CustomEditText currentCell = (CustomEditText)tableRow.getChildAt(j);

                currentCell.setText(DataUtil.twoDecimals(m[i][j]));
            }

        }
    }

    void removeColumn() {

        if (columnCount >= 3) {

            for (int i = 0; i < table.getChildCount(); i++) {

                TableRow tableRow = (TableRow) table.getChildAt(i);
                tableRow.removeViewAt(tableRow.getChildCount()-1);
            }

            columnCount--;
        }
    }

    /**
     * Every cell's text must be a form BigDecimal accepts, or NumberFormatException is thrown. For
     * example, the default 2 by 2 gives {{1,0},{0,1}}.
     */
    public BigDecimal[][] getBigDecimalMatrix() {

        BigDecimal[][] matrix = new BigDecimal[rowCount][columnCount];

        for (int i = 0; i < rowCount; i++) {

            TableRow tableRow = (TableRow) table.getChildAt(i);


            for (int j = 0; j < columnCount; j++) {

                CustomEditText currentCell = (CustomEditText)tableRow.getChildAt(j);

                matrix[i][j] = new BigDecimal(currentCell.getText().toString());
            }
        }

        return matrix;
    }

    public void set(int r, int c) {
        this.setRows(r);
        this.setColumns(c);
    }

    public void setAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    /**
     * Stores the color for cells created later and repaints the background of every current cell,
     * which overrides any triangle shading.
     */
    public void setColor(int color) {
        this.color = color;

        for (int i = 0; i < rowCount; i++) {

            TableRow tableRow = (TableRow) table.getChildAt(i);

            for (int j = 0; j < columnCount; j++) {

                CustomEditText currentCell = (CustomEditText) tableRow.getChildAt(j);

                currentCell.setBackgroundColor(color);
            }
        }
    }

    public void setColumns(int n) {
        while(n != columnCount) {
            if (n < columnCount) {
                removeColumn();
            } else if (n > columnCount) {
                addColumn();
            }
        }
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * FULL paints every cell R.color.a with white text. LOWER paints the cells above the diagonal
     * (j > i) white with black text, and UPPER does the same for the cells below it; all other
     * cells are left as they are. For a 3 by 3 LOWER, the repainted cells are (0,1), (0,2) and
     * (1,2).
     */
    public void setMatrixType(MatrixType mt) {

        this.type = mt;

        for (int i = 0; i < rowCount; i++) {
            TableRow tableRow = (TableRow) table.getChildAt(i);

            for (int j = 0; j < columnCount; j++) {
                CustomEditText currentCell = (CustomEditText)tableRow.getChildAt(j);

                if (mt == MatrixType.FULL) {
                    currentCell.setBackgroundColor(
                            ContextCompat.getColor(this.getContext(), R.color.a)
                    );
                    currentCell.setTextColor(Color.WHITE);
                } else if ((mt == MatrixType.LOWER && j > i) ||
                        (mt == MatrixType.UPPER && j < i)){

                    currentCell.setBackgroundColor(Color.WHITE);
                    currentCell.setTextColor(Color.BLACK);
                }

            }

        }
    }

    /**
     * The name is parsed as HTML, so markup such as subscripts is rendered.
     */
    public void setName(String name) {
        nameTextView.setText(Html.fromHtml(name));
    }

    /**
     * Hides both buttons with GONE when read-only and enables or disables every current cell;
     * addRow and addColumn also read the flag for new cells.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;

        if (!readOnly) {
            addButton.setVisibility(VISIBLE);
            removeButton.setVisibility(VISIBLE);
        }
        else {
            addButton.setVisibility(GONE);
            removeButton.setVisibility(GONE);
        }

        for (int i = 0; i < rowCount; i++) {

            TableRow tableRow = (TableRow) table.getChildAt(i);

            for (int j = 0; j < columnCount; j++) {

                CustomEditText currentCell = (CustomEditText) tableRow.getChildAt(j);

                currentCell.setEnabled(!readOnly);
            }
        }
    }

    /**
     * Adds or removes one row at a time at the bottom until rowCount equals n; setColumns does the
     * same for columns.
     */
    public void setRows(int n) {
        while(n != rowCount) {
            if (n < rowCount) {
                this.removeRow();
            } else if (n > rowCount) {
                this.addRow();
            }
        }
    }
}
