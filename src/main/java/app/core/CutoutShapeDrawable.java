/*
 * Draws a Material shape with a rectangular hole cut through it. setCutout stores the hole's
 * bounds and redraws only when they change; draw paints the shape and then erases the hole with a
 * DST_OUT paint. The erase needs an offscreen buffer. A View callback is switched to a hardware
 * layer; otherwise a layer the size of the canvas is saved before drawing and restored afterwards.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CutoutShapeDrawable extends MaterialShapeDrawable {
    private final Paint cutoutPaint;
    private final RectF cutoutBounds;
    /**
     * Save count returned by saveLayer, used to restore the canvas when no View layer is in use.
     */
    private int savedLayer;

    public CutoutShapeDrawable(final ShapeAppearanceModel shapeAppearance) {
        // A null style is replaced with a default ShapeAppearanceModel.
        super(shapeAppearance == null ? new ShapeAppearanceModel() : shapeAppearance);
        cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cutoutPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // With DST_OUT only the paint's alpha counts. Opaque white removes the covered pixels
        // completely.
        cutoutPaint.setColor(Color.WHITE);
        cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        cutoutBounds = new RectF();
    }

    CutoutShapeDrawable() {
        this(null);
    }

    /**
     * True only when the stored rectangle has positive width and height. For example,
     * setCutout(10, 0, 10, 20) gives zero width, so there is no cutout and drawRect erases
     * nothing.
     */
    public final boolean hasCutout() {
        return !this.cutoutBounds.isEmpty();
    }

    /**
     * Comparing each edge first avoids a redraw when the same bounds are set again.
     */
    public final void setCutout(final float left, final float top, final float right, final float bottom) {
        if (left != this.cutoutBounds.left || top != this.cutoutBounds.top || right != this.cutoutBounds.right || bottom != this.cutoutBounds.bottom) {
            this.cutoutBounds.set(left, top, right, bottom);
            this.invalidateSelf();
        }
    }

    @Override
    public final void draw(final Canvas canvas) {
        final Drawable.Callback callback = this.getCallback();
        if (isView(callback)) {
            // A hardware layer is needed for the DST_OUT cutout to clear the view's pixels.
            final View view = (View) callback;
            if (view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.savedLayer = canvas.saveLayer(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), (Paint) null);
        } else {
            // This saveLayer overload needs the save flags.
            this.savedLayer = canvas.saveLayer(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), (Paint) null, Canvas.ALL_SAVE_FLAG);
        }

        super.draw(canvas);
        canvas.drawRect(this.cutoutBounds, this.cutoutPaint);
        // Restores only in the case where a layer was saved above, that is, when the callback is
        // not a View.
        if (!isView(this.getCallback())) {
            canvas.restoreToCount(this.savedLayer);
        }
    }

    private static boolean isView(final Drawable.Callback callback) {
        return callback instanceof View;
    }
}
