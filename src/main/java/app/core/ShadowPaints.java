/*
 * Holds the paints, path and derived colors used to draw a shadow. setBaseColor turns one color
 * into start, middle and end shades that share its RGB and differ only in alpha, and it also
 * colors colorPaint. The static arrays hold colors and positions for three- and four-stop
 * gradients, and the color arrays start at zero.
 */
package app.core;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaints {
    public static final int[] threeStopColors = new int[3];
    public static final float[] threeStopPositions = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] fourStopColors = new int[4];
    /**
     * The first two positions are both 0, so the first two colors meet at the start.
     */
    public static final float[] fourStopPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    public final Path path;
    public int startColor;
    public int middleColor;
    public int endColor;
    public Paint clearPaint;
    public final Paint colorPaint;
    public final Paint shadowPaint;
    public final Paint cornerPaint;

    public ShadowPaints() {
        this.path = new Path();
        this.clearPaint = new Paint();
        this.colorPaint = new Paint();
        // colorPaint must exist before this call because setBaseColor sets its color.
        this.setBaseColor(Color.BLACK);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.shadowPaint = new Paint(Paint.DITHER_FLAG);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        // Copies shadowPaint's dither flag and fill style as they are set at this point.
        this.cornerPaint = new Paint(this.shadowPaint);
    }

    /**
     * Keeps the RGB of baseColor and replaces its alpha. For example, 0xFF336699 gives startColor
     * 0x44336699, middleColor 0x14336699 and endColor 0x00336699.
     */
    public final void setBaseColor(int baseColor) {
        baseColor &= 16777215;
        this.startColor = baseColor | 1140850688;
        this.middleColor = baseColor | 335544320;
        this.endColor = baseColor;
        this.colorPaint.setColor(this.startColor);
    }
}
