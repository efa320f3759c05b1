/*
 * Derives colors from packed RGB ints: divide returns a dimmed opaque copy, and getTextColor picks
 * black or white text for readability.
 */
package an.analisis_numerico;

import android.graphics.Color;

public class ColorUtil {
	
	public static int divide(int color, double divisor) {
		int r = Math.round((float)(((color >> 16) & 0xff) / divisor));
		int g = Math.round((float)(((color >>  8) & 0xff) / divisor));
		int b = Math.round((float)(( color        & 0xff) / divisor));
		return Color.rgb(r, g, b);
	}
	
	public static int getTextColor(int color) {
		// The weighted brightness decides the color: below 186 gives white. For 0xFFFF00 it is
		// 149.7 + 76.2 = 225.9, so the result is black.
		return ((color >> 8)&0xff) * 0.587 + ((color >> 16)&0xff) * 0.299 +
				((color)&0xff) * 0.114 < 186 ? Color.WHITE : Color.BLACK;
	}
}
