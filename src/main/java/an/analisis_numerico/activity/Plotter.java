package an.analisis_numerico.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PanZoom;
import com.androidplot.xy.RectRegion;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * XYPlot with one series for the point lists and one series per PlotterFunction. The index of a
 * function here matches the index used by FunctionPlotter.
 */
public class Plotter extends XYPlot {
    LineAndPointFormatter pointFormatter;
    XYSeries series;
    List<PlotterPoint> points;
    List<PlotterFunction> functions;
    List<Number> xValues;
    List<Number> yValues;

    boolean rangeSet;

    /**
     * Constructor
     *
     * @param context  Contexto
     * @param attrs    Opcional
     * @param defStyle Opcional
     */
    public Plotter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        def();
    }

    /**
     * Constructor
     *
     * @param context Contexto
     * @param attrs   Opcional
     */
    public Plotter(Context context, AttributeSet attrs) {
        super(context, attrs);

        def();
    }

    /**
     * Constructor
     *
     * @param context Contexto
     * @param title   Título
     */
    public Plotter(Context context, String title) {
        super(context, title);

        def();
    }

    /**
     * Constructor
     *
     * @param context    Contexto
     * @param title      Título
     * @param renderMode Modo
     */
    public Plotter(Context context, String title, Plot.RenderMode renderMode) {
        super(context, title, renderMode);

        def();
    }

    /**
     * A'nade una funci'on
     *
     * @param function Funci'on
     */
    public void addFunction(String function) {
        addFunction(function, Color.rgb(76, 175, 80));
    }

    /**
     * A'nade una funci'on
     *
     * @param function Funci'on
     * @param color    Color
     */
    public void addFunction(String function, int color) {
        PlotterFunction f = new PlotterFunction(function, color, this);
        functions.add(f);
        updateFunction(f);
    }

    /**
     * A'nade una funci'on
     *
     * @param function Funci'on
     * @param color    Color
     */
    public void addFunction(String function, int color, double min, double max) {
        PlotterFunction f = new PlotterFunction(function, color, this, min, max);
        functions.add(f);
        updateFunction(f);
    }

    /**
     * A'nade un punto a la serie
     *
     * @param x X
     * @param y Y
     */
    public void addPoint(BigDecimal x, BigDecimal y) {
        xValues.add(x);
        yValues.add(y);

        // The series is rebuilt from the lists and the old one removed first, so only one point
        // series is ever registered.
        removeSeries(series);
        series = new SimpleXYSeries(
                xValues,
                yValues,
                ""
        );

        addSeries(series, pointFormatter);
        redraw();
    }

    /**
     * Limpia las funciones, la gui'a y la serie
     */
    @Override
    public void clear() {
        for (int i = 0; i < functions.size(); i++) {
            // Only function series are dropped; xValues and yValues stay, so the points survive a
            // clear.
            removeSeries(functions.get(i).getSeries());
        }

        functions.clear();

        removeSeries(series);
        addSeries(series, pointFormatter);

        redraw();
    }

    /**
     * Inicializa la vista
     */
    public void def() {
        // On every touch, each function is recomputed over the new visible x range, so curves
        // follow pans and zooms.
        PanZoom.attach(this).setDelegate(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Actualiza todas las funciones
                for (PlotterFunction function : functions) {
                    updateFunction(function);
                }
                return false;
            }
        });

        // One grid line per unit on both axes.
        setDomainStep(StepMode.INCREMENT_BY_VAL, 1);
        setRangeStep(StepMode.INCREMENT_BY_VAL, 1);

        centerOnDomainOrigin(0);
        centerOnRangeOrigin(0);

        getGraph().setLineLabelEdges(XYGraphWidget.Edge.NONE);

        // A label shows at most one decimal, with none for whole values: 2 shows as "2", 2.5 as
        // "2.5".
        DecimalFormat format = new DecimalFormat("0.0");
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(1);

        getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(format);
        getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(format);

        getGraph().getDomainOriginLinePaint().setStrokeWidth(2);
        getGraph().getRangeOriginLinePaint().setStrokeWidth(2);

        setBackgroundColor(Color.WHITE);
        getBackgroundPaint().setColor(Color.WHITE);

        getLayoutManager().remove(getDomainTitle());
        getLayoutManager().remove(getRangeTitle());
        getLayoutManager().remove(getTitle());

        setPlotMargins(0, 0, 0, 0);
        getGraph().setBackgroundPaint(null);
        getGraph().setGridBackgroundPaint(null);

        // The visible x range is fixed at 10 units wide. onLayout picks the y range from this.
        setDomainBoundaries(-5, 5, BoundaryMode.FIXED);

        functions = new ArrayList<>();
        points = new ArrayList<>();

        xValues = new ArrayList<>();
        yValues = new ArrayList<>();

        pointFormatter = new LineAndPointFormatter(null, Color.BLACK, null, null);
        // No line, only large black vertices, so the points show as dots.
        pointFormatter.getVertexPaint().setStrokeWidth(20);

        // Wraps the shared lists; addPoint, deletePoint and setPoint replace it after each change.
        series = new SimpleXYSeries(xValues, yValues, "");
        addSeries(series, pointFormatter);
    }

    /**
     * Borra un punto por su 'indice
     *
     * @param index Indice
     */
    public void deletePoint(int index) {
        // xValues and yValues must stay the same length; both are changed at the same index.
        xValues.remove(index);
        yValues.remove(index);

        removeSeries(series);
        series = new SimpleXYSeries(xValues, yValues, "");
        addSeries(series, pointFormatter);

        redraw();
    }

    /**
     * Tama'no de la lista de funciones
     *
     * @return Tama'no
     */
    public int functionCount() {
        return functions.size();
    }

    /**
     * Regresa una funci'on por su 'indice
     *
     * @param i Indice
     * @return Funci'on guardada
     */
    public String getFunction(int i) {
        return functions.get(i).getFunction();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!rangeSet) {
            // Gives y the same units per pixel as the 10-unit x range. Example: 1080×1920 px gives
            // (int)(10/1080*1920/2) = 8, so the y range is −8..8. This runs only on the first
            // layout; later size changes keep that range.
            int max = (int) (10 / (double) getWidth() * (double) getHeight() / 2);
            setRangeBoundaries(-max, max, BoundaryMode.FIXED);
            rangeSet = true;
        }
    }

    /**
     * Borra una funci'on por su 'indice
     *
     * @param index Indice
     */
    public void removeFunction(int index) {
        // index must be the same index FunctionPlotter uses for this function.
        removeSeries(functions.get(index).getSeries());
        functions.remove(index);

        removeSeries(series);
        addSeries(series, pointFormatter);

        redraw();
    }

    /**
     * Cambia una funci'on por su 'indice
     */
    public void setFunction(int i, String function) {
        PlotterFunction f = functions.get(i);
        f.setFunction(function);
        updateFunction(f);
    }

    public void setPoint(int i, BigDecimal x, BigDecimal y) {
        xValues.set(i, x);
        yValues.set(i, y);

        removeSeries(series);
        series = new SimpleXYSeries(
                xValues,
                yValues,
                ""
        );

        addSeries(series, pointFormatter);
        redraw();
    }

    /**
     * Vuelve a a'nadir la serie de puntos y redibuja
     */
    public void update() {
        removeSeries(series);
        addSeries(series, pointFormatter);

        redraw();
    }

    /**
     * Actualiza una funci'on por su indice
     *
     * @param i Indice
     */
    public void updateFunction(int i) {
        PlotterFunction function = functions.get(i);
        updateFunction(function);
    }

    /**
     * Actualiza una funci'on
     *
     * @param function Funci'on a actualizar
     */
    public void updateFunction(PlotterFunction function) {
        RectRegion rect = getBounds();
        // Each function is computed over the current visible x range.
        function.update(rect.getMinX().doubleValue(), rect.getMaxX().doubleValue());
    }

    /**
     * Actualiza las funciones
     */
    public void updateFunctions() {
        for (PlotterFunction function : functions) {
            updateFunction(function);
        }
    }
}
