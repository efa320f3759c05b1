/*
 * Holds one pair of L and U matrices for a step, with a Color for each cell of each matrix, null
 * until set.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

import an.analisis_numerico.Tuple;

import android.graphics.Color;

import java.math.BigDecimal;

public class LUStep implements IStep {


    private Tuple<BigDecimal[][]> lu;
    private Color[][] LColors;
    private Color[][] UColors;

    public LUStep(Tuple<BigDecimal[][]> lu) {
        // clone copies only the outer arrays, so the rows are still shared with the caller's
        // matrices.
        this.lu = new Tuple<BigDecimal[][]>(lu.a.clone(), lu.b.clone());
        // The color grids are square, with a side equal to the matrix row count. Getters and
        // setters throw ArrayIndexOutOfBoundsException outside that range.
        LColors = new Color[lu.a.length][lu.a.length];
        UColors = new Color[lu.b.length][lu.b.length];
    }

    public LUStep(BigDecimal[][] L, BigDecimal[][] U) {
        this.lu = new Tuple<BigDecimal[][]>(L, U);
        LColors = new Color[L.length][L.length];
        UColors = new Color[U.length][U.length];
    }

    public LUStep(Tuple<BigDecimal[][]> lu, int r, int c) {

    }

    public BigDecimal[][] getL() {
        return lu.a;
    }

    public Color getLColor(int i, int j) {

        return LColors[i][j];
    }

    public Tuple<BigDecimal[][]> getLU() {
        return lu;
    }

    public BigDecimal[][] getU() {
        return lu.b;
    }

    public Color getUColor(int i, int j) {
        return UColors[i][j];
    }

    public void setLColor(Color color, int i, int j) {
        LColors[i][j] = color;
    }

    public void setUColor(Color color, int i, int j) {
        UColors[i][j] = color;
    }


}
