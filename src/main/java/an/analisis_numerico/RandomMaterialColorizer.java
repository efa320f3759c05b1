/*
 * Returns one of seventeen fixed colours, picked uniformly at random on each call and parsed into
 * Android's packed ARGB int.
 */
package an.analisis_numerico;

import android.graphics.Color;

import java.util.Random;

/**
 * Picks Material Design colours (the 500 shade of each hue) at random, for plotted functions.
 */
public class RandomMaterialColorizer {

    private static final String[] COLORS = {"#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
            "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFC107",
            "#FF9800", "#FF5722", "#795548", "#607D8B"};

    private final Random random = new Random();

    public int next() {
        // Each pick is independent, so two calls in a row can return the same colour.
        return Color.parseColor(COLORS[random.nextInt(COLORS.length)]);
    }
}
