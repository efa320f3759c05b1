/*
 * Keeps an editable table of interpolation points in two rows, x values in row 0 and y values in
 * row 1, each led by a disabled header cell, so point i sits at child i+1 of both rows. initRows
 * starts with (0,0) and (1,0). add and delete work only at the end and mirror each change on the
 * shared plotter, and a Watcher per point sends every edit to it. pointCount tracks the cells, and
 * the getters parse the cell text into BigDecimal arrays.
 */
package an.analisis_numerico.activity.interpolacion;

import an.analisis_numerico.CustomEditText;
import an.analisis_numerico.DataUtil;
import an.analisis_numerico.activity.Plotter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.math.BigDecimal;

public class Point2DList extends TableLayout {

    int pointCount;

    LayoutInflater inflater;
    /**
     * Must be set before add, delete or any cell edit, since all of them call it. initRows does
     * not call it, so the constructors can run while it is still null.
     */
    public Plotter plotter;

    public Point2DList(Context context) {
        super(context);
        initRows();
    }
    public Point2DList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRows();
    }

    /**
     * Appends a point whose x is one more than the last x and whose y is 0. For example, after x
     * cells 0 and 1 it adds (2, 0). NumberFormatException is thrown if the last x text is not a
     * BigDecimal.
     */
    public void add() {

        TableRow xRow = (TableRow) this.getChildAt(0);

        CustomEditText xCell = new CustomEditText(this.getContext());
        xRow.addView(xCell);

        // The new cell is already last, so the previous last x cell is second from the end.
        CustomEditText lastXCell = (CustomEditText) xRow.getChildAt(xRow.getChildCount()-2);

        BigDecimal lastX = new BigDecimal(lastXCell.getText().toString());

        xCell.setText(lastX.add(BigDecimal.ONE).toString());

        TableRow yRow = (TableRow) this.getChildAt(1);

        CustomEditText yCell = new CustomEditText(this.getContext());
        yRow.addView(yCell);
        yCell.setText("0");

        // The current pointCount is the new point's zero-based index, so it is read before the
        // increment below.
        Watcher watcher = new Watcher(pointCount, xCell, yCell);

        plotter.addPoint(new BigDecimal(xCell.getText().toString()), BigDecimal.ZERO);

        // Listeners are attached after the text is set, so those setText calls send no setPoint.
        xCell.addTextChangedListener(watcher);
        yCell.addTextChangedListener(watcher);

        pointCount += 1;
    }

    public void clear() {
        // Removes the header rows too and leaves pointCount as it is; initRows resets both.
        this.removeAllViews();
    }

    public void initRows() {

        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.clear();

        pointCount = 2;

        TableRow xRow = new TableRow(this.getContext());
        TableRow yRow = new TableRow(this.getContext());


        CustomEditText headerX = new CustomEditText(this.getContext());
        xRow.addView(headerX);

        CustomEditText headerY = new CustomEditText(this.getContext());
        yRow.addView(headerY);

        headerX.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headerY.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        headerX.setEnabled(false);
        headerY.setEnabled(false);

        headerX.setText("x");
        headerY.setText("y");


        CustomEditText c1x = new CustomEditText(this.getContext());
        c1x.setText("0");
        xRow.addView(c1x);

        CustomEditText c2x = new CustomEditText(this.getContext());
        c2x.setText("1");
        xRow.addView(c2x);

        CustomEditText c1y = new CustomEditText(this.getContext());
        c1y.setText("0");
        yRow.addView(c1y);

        CustomEditText c2y = new CustomEditText(this.getContext());
        c2y.setText("0");
        yRow.addView(c2y);


        Watcher watcher1 = new Watcher(0, c1x, c1y);

        c1x.addTextChangedListener(watcher1);
        c1y.addTextChangedListener(watcher1);


        Watcher watcher2 = new Watcher(1, c2x, c2y);

        c2x.addTextChangedListener(watcher2);
        c2y.addTextChangedListener(watcher2);



        this.addView(xRow);
        this.addView(yRow);
    }

    /**
     * Drops the last point from both rows and from the plotter. At two points it does nothing, so
     * delete never leaves fewer than two.
     */
    public void delete() {

        if (pointCount >= 3) {

            TableRow xRow = (TableRow) this.getChildAt(0);
            xRow.removeViewAt(xRow.getChildCount()-1);

            TableRow yRow = (TableRow) this.getChildAt(1);
            yRow.removeViewAt(yRow.getChildCount()-1);

            plotter.deletePoint(pointCount - 1);

            pointCount -= 1;
        }
    }

    /**
     * Returns {x, y} for each point; for example, the starting table gives {{0,0},{1,0}}.
     * Non-numeric cell text throws NumberFormatException.
     */
    public BigDecimal[][] getBigDecimalMatrix() {

        BigDecimal[][] matrix = new BigDecimal[pointCount][2];

        for (int i = 0; i < pointCount; i++) {

            // para x
            TableRow xRow = (TableRow) this.getChildAt(0);
            // i+1 skips the header cell at child 0.
            CustomEditText xCell = (CustomEditText) xRow.getChildAt(i+1);
            matrix[i][0] = new BigDecimal(xCell.getText().toString());

            TableRow yRow = (TableRow) this.getChildAt(1);
            CustomEditText yCell = (CustomEditText) yRow.getChildAt(i+1);
            matrix[i][1] = new BigDecimal(yCell.getText().toString());
        }

        return matrix;
    }

    public BigDecimal[] getFXNBigDecimalVector() {
        BigDecimal[] yValues = new BigDecimal[pointCount];

        for (int i = 0; i < pointCount; i++) {

            TableRow yRow = (TableRow) this.getChildAt(1);
            CustomEditText yCell = (CustomEditText) yRow.getChildAt(i+1);

            yValues[i] = new BigDecimal(yCell.getText().toString());
        }

        return yValues;
    }

    public int getN() {
        return pointCount;
    }

    public BigDecimal[] getXNBigDecimalVector() {

        BigDecimal[] xValues = new BigDecimal[pointCount];

        for (int i = 0; i < pointCount; i++) {

            TableRow xRow = (TableRow) this.getChildAt(0);
            CustomEditText xCell = (CustomEditText) xRow.getChildAt(i+1);
            xValues[i] = new BigDecimal(xCell.getText().toString());
        }

        return xValues;
    }

    /**
     * Only changes the count; no cells are added or removed.
     */
    public void setN(int n) {
        pointCount = n;
    }

    public int size() {
        return pointCount;
    }

    /**
     * Tied to one point's two cells. An edit to either cell rereads both and sends the whole point
     * under the fixed index, which stays correct because points are only added or removed at the
     * end.
     */
    private class Watcher implements TextWatcher {

        CustomEditText xText;
        CustomEditText yText;

        int index;

        public Watcher(int index, CustomEditText xText, CustomEditText yText) {
            this.index = index;
            this.xText = xText;
            this.yText = yText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Each text goes through DataUtil.numberString, and that result, not the raw cell
            // text, is what gets parsed.
            String sx = DataUtil.numberString(xText.getText().toString());
            String sy = DataUtil.numberString(yText.getText().toString());
            plotter.setPoint(index, new BigDecimal(sx), new BigDecimal(sy));
        }
    }
}
