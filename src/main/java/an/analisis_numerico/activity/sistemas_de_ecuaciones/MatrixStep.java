/*
 * Holds one matrix snapshot for a step, copied through MatrixUtil.clone, with a Color grid of the
 * same shape whose entries stay null until setColor is called.
 */
package an.analisis_numerico.activity.sistemas_de_ecuaciones;

import an.analisis_numerico.MatrixUtil;

import android.graphics.Color;

import java.math.BigDecimal;

/**
 * Implementacion de la interfaz IStep.
 */
public class MatrixStep implements IStep {

    private BigDecimal[][] matrix;
    private Color[][] colors;

    public MatrixStep(BigDecimal[][] matrix) {
        this.matrix = MatrixUtil.clone(matrix);
        // The grid takes its column count from matrix[0], so the matrix needs at least one row.
        this.colors = new Color[matrix.length][matrix[0].length];
    }

    public MatrixStep(BigDecimal[][] aCopy, int r, int c) {

    }

    public Color getColor(int i, int j) {
        return colors[i][j];
    }


    public BigDecimal[][] getMatrix() {
        return matrix;
    }

    public void setColor(Color color, int i, int j) {
        this.colors[i][j] = color;
    }


}
