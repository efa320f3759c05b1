package an.analisis_numerico.activity;

import com.udojava.evalex.Expression;

import android.os.AsyncTask;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYSeries;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One plotted expression. Its curve is sampled on a background task, and the series is replaced
 * when the task finishes.
 */
public class PlotterFunction {
    LineAndPointFormatter formatter;
    XYSeries series;
    Plotter plotter;
    GenTask task;

    Expression expression;
    String function;
    int color;

    boolean bounded;
    double minX, maxX;

    /**
     * Constructor
     *
     * @param function Funci'on
     */
    public PlotterFunction(String function, int color, Plotter plotter) {
        this.function = function;

        expression = new Expression(function);

        this.color = color;
        formatter = new LineAndPointFormatter(color, null, null, null);
        formatter.getLinePaint().setStrokeWidth(5);

        this.plotter = plotter;
    }

    /**
     * Constructor
     *
     * @param function Funci'on
     */
    public PlotterFunction(String function, int color, Plotter plotter, double min, double max) {
        this(function, color, plotter);

        // A bounded function is drawn only where the visible range and [minX, maxX] overlap.
        bounded = true;
        minX = min;
        maxX = max;
    }

    /**
     * Regresa la funci'on
     *
     * @return Funci'on
     */
    public String getFunction() {
        return function;
    }

    /**
     * Regresa la funci'on en forma de serie
     *
     * @return Funci'on en forma de serie
     */
    public XYSeries getSeries() {
        return series;
    }

    /**
     * Cambia la funci'on
     *
     * @param function Funci'on escrita
     */
    public void setFunction(String function) {
        this.function = function;
        // Does not redraw; the caller must run update, as Plotter.setFunction does.
        expression = new Expression(function);
    }

    /**
     * Setter, que tambi'en a'nade la serie al plotter
     *
     * @param s Serie
     */
    public void setSeries(XYSeries s) {
        // The first call removes a null series, since none has been set yet.
        plotter.removeSeries(series);
        series = s;
        plotter.addSeries(series, formatter);
        plotter.update();
    }

    /**
     * Actualiza la gr'afica con min y max
     */
    public void update(double min, double max) {
        if (task != null) {
            // A pending task is cancelled so that an older result cannot replace a newer one.
            task.cancel(true);
        }
        task = new GenTask();

        if (!bounded) {
            task.execute(new Double[]{min, max, 100.0});
        } else {
            // Example: visible −5..5 with bounds 0..10 samples 0..5. If the ranges don't overlap,
            // from > to and the series comes out empty.
            task.execute(new Double[]{Math.max(min, minX), Math.min(max, maxX), 100.0});
        }
    }

    /**
     * Genera la serie de puntos de la funci'on
     */
    private class GenTask extends AsyncTask<Double, Void, SimpleXYSeries> {
        /**
         * Genera la serie de puntos de la funci'on
         */
        @Override
        protected SimpleXYSeries doInBackground(Double... params) {
            double from = params[0], to = params[1];
            // 100 intervals, so at most 101 samples. Because step is added again and again in
            // floating point, the last sample may fall just short of `to`.
            double step = (to - from) / params[2];

            List<Number> list1 = new ArrayList<>(), list2 = new ArrayList<>();

            try {
                for (double i = from; i <= to && !isCancelled(); i += step) {
                    list1.add(i);
                    // Double.toString gives the short decimal form (0.1, not the exact binary
                    // value), which is what BigDecimal parses here.
                    list2.add(expression.with("x", new BigDecimal(Double.toString(i))).eval().doubleValue());
                    // Bounds that touch the visible range at one point give a zero step: one sample.
                    if (step == 0) break;
                }
            } catch (Exception ex) {
                // Any error while evaluating cancels the task. AsyncTask then skips onPostExecute,
                // so the previous curve stays on screen.
                cancel(true);
            }

            return isCancelled() ? null : new SimpleXYSeries(list1, list2, "");
        }

        /**
         * Aplica la serie
         *
         * @param source Serie de la funci'on
         */
        @Override
        protected void onPostExecute(SimpleXYSeries source) {
            setSeries(source);
        }
    }
}
