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

import java.lang.reflect.Array;
import java.math.BigDecimal;

/**
 * Table of interpolation points: row 0 holds the x values and row 1 the y values, and column 0 of
 * each row is a disabled header cell. Point i is therefore column i+1. The plotter must be set
 * before add, delete or any cell edit.
 */
public class Point2DList extends TableLayout {

    /**
     * Number of point columns, not counting the header column. It starts at 2, and delete never
     * takes it below 2.
     */
    int pointCount;

    LayoutInflater inflater;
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
     * Appends a point whose x is the last x plus one and whose y is 0. For example, x cells 0 and
     * 1 give a new x of 2.
     */
    public void add() {

        TableRow rx = (TableRow) this.getChildAt(0);

        CustomEditText ctecx = new CustomEditText(this.getContext());
        rx.addView(ctecx);

        // The new cell is already appended, so the previous last x sits at count-2. Its raw text
        // must parse as a BigDecimal.
        CustomEditText ecx = (CustomEditText) rx.getChildAt(rx.getChildCount()-2);

        String eacx = ecx.getText().toString();

        BigDecimal NeNacx = new BigDecimal(eacx);
        String acx = NeNacx.add(BigDecimal.ONE).toString();

        ctecx.setText(acx);

        TableRow ry = (TableRow) this.getChildAt(1);

        CustomEditText ctecy = new CustomEditText(this.getContext());
        ry.addView(ctecy);
        ctecy.setText("0");

        // The watcher takes the current count as its index, which is the index the plotter gives
        // the point added just below.
        Point2DList.Watcher watcher =
                new Point2DList.Watcher(pointCount, ctecx, ctecy);

        plotter.addPoint(new BigDecimal(ctecx.getText().toString()), BigDecimal.ZERO);

        // Listeners are attached only after setText and addPoint, so filling the cells never
        // reports an edit for a point the plotter does not have yet.
        ctecx.addTextChangedListener(watcher);
        ctecy.addTextChangedListener(watcher);

        pointCount += 1;
    }

    public void clear() {
        this.removeAllViews();
    }

    /**
     * Rebuilds the table with the default points (0,0) and (1,0) and resets the count to 2.
     */
    public void initRows() {

        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.clear();

        pointCount = 2;

        TableRow rx = new TableRow(this.getContext());
        TableRow ry = new TableRow(this.getContext());


        CustomEditText headerX = new CustomEditText(this.getContext());
        rx.addView(headerX);

        CustomEditText headerY = new CustomEditText(this.getContext());
        ry.addView(headerY);

        headerX.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headerY.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        headerX.setEnabled(false);
        headerY.setEnabled(false);

        headerX.setText("x");
        headerY.setText("y");


        CustomEditText c1x = new CustomEditText(this.getContext());
        c1x.setText("0");
        rx.addView(c1x);

        CustomEditText c2x = new CustomEditText(this.getContext());
        c2x.setText("1");
        rx.addView(c2x);

        CustomEditText c1y = new CustomEditText(this.getContext());
        c1y.setText("0");
        ry.addView(c1y);

        CustomEditText c2y = new CustomEditText(this.getContext());
        c2y.setText("0");
        ry.addView(c2y);


        // Watchers are attached after the initial setText calls. During construction the plotter
        // is still null, and no listener fires.
        Point2DList.Watcher watcher1 =
                new Point2DList.Watcher(0, c1x, c1y);

        c1x.addTextChangedListener(watcher1);
        c1y.addTextChangedListener(watcher1);


        Point2DList.Watcher watcher2 =
                new Point2DList.Watcher(1, c2x, c2y);

        c2x.addTextChangedListener(watcher2);
        c2y.addTextChangedListener(watcher2);



        this.addView(rx);
        this.addView(ry);
    }

    public void delete() {

        // Two points are the floor. Below three, the call does nothing, in both the views and the
        // plotter.
        if (pointCount >= 3) {

            TableRow rx = (TableRow) this.getChildAt(0);
            rx.removeViewAt(rx.getChildCount()-1);

            TableRow ry = (TableRow) this.getChildAt(1);
            ry.removeViewAt(ry.getChildCount()-1);

            // The last point's index is the count before decrementing.
            plotter.deletePoint(pointCount - 1);

            pointCount -= 1;
        }
    }

    public BigDecimal[][] getBigDecimalMatrix() {

        int[] dim = {pointCount, 2};

        BigDecimal[][] matrix =
                (BigDecimal[][])
                        Array.newInstance(BigDecimal.class, dim);

        // The i+1 skips the header cell. Text is parsed as is, so a cell that BigDecimal cannot
        // parse, such as an empty one, throws NumberFormatException.
        for (int i = 0; i < pointCount; i++) {

            // para x
            TableRow trx = (TableRow) this.getChildAt(0);
            CustomEditText ctex = (CustomEditText) trx.getChildAt(i+1);
            BigDecimal bdx = new BigDecimal(ctex.getText().toString());
            matrix[i][0] = bdx;

            TableRow try0 = (TableRow) this.getChildAt(1);
            CustomEditText ctey = (CustomEditText) try0.getChildAt(i+1);
            BigDecimal bdy = new BigDecimal(ctey.getText().toString());
            matrix[i][1] = bdy;
        }

        return matrix;
    }

    public BigDecimal[] getFXNBigDecimalVector() {
        BigDecimal[] fxnv = new BigDecimal[pointCount];

        for (int i = 0; i < pointCount; i++) {

            TableRow try0 = (TableRow) this.getChildAt(1);
            CustomEditText cte = (CustomEditText) try0.getChildAt(i+1);
            BigDecimal bd = new BigDecimal(cte.getText().toString());

            fxnv[i] = bd;
        }

        return fxnv;
    }

    public int getN() {
        return pointCount;
    }

    public BigDecimal[] getXNBigDecimalVector() {

        BigDecimal[] xnv = new BigDecimal[pointCount];

        for (int i = 0; i < pointCount; i++) {

            TableRow trx = (TableRow) this.getChildAt(0);
            CustomEditText ctex = (CustomEditText) trx.getChildAt(i+1);
            BigDecimal bdx = new BigDecimal(ctex.getText().toString());
            xnv[i] = bdx;
        }

        return xnv;
    }

    /**
     * Changes only the counter; no cells are added or removed. The getters then read that many
     * columns.
     */
    public void setN(int n) {
        pointCount = n;
    }

    public int size() {
        return pointCount;
    }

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

        /**
         * Both cells are re-read, so an edit to either one updates the whole point at this index.
         */
        @Override
        public void afterTextChanged(Editable s) {

            String sx = DataUtil.numberString(xText.getText().toString());
            String sy = DataUtil.numberString(yText.getText().toString());
            plotter.setPoint(index, new BigDecimal(sx), new BigDecimal(sy));
        }
    }
}
