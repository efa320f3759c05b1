package an.analisis_numerico.activity;

/**
 * Plain holder for one x, y pair.
 */
public class PlotterPoint {
    Number x;
    Number y;

    /**
     * Constructor
     *
     * @param x X
     * @param y Y
     */
    public PlotterPoint(Number x, Number y) {
        this.x = x;
        this.y = y;
    }
}
