/*
 * Provides an animatable integer alpha property for drawables. Before KitKat, where
 * Drawable.getAlpha is not available, it reads the value back from a weak map of the last value
 * set.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

public final class DrawableAlphaProperty extends Property {
    public static final Property<Drawable, Integer> DRAWABLE_ALPHA_COMPAT = new DrawableAlphaProperty();
    /**
     * Keys are weak, so drawables can still be collected; on KitKat and later the map is never
     * written.
     */
    private final WeakHashMap<Drawable, Integer> alphaCache = new WeakHashMap();

    private DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    public final Object get(Object target) {
        Drawable drawable = (Drawable) target;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Integer.valueOf(drawable.getAlpha());
        }
        // A drawable never set through this property reads as 255, fully opaque.
        return alphaCache.containsKey(drawable) ? alphaCache.get(drawable) : Integer.valueOf(255);
    }

    public final void set(Object target, Object value) {
        Drawable drawable = (Drawable) target;
        Integer alpha = (Integer) value;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alphaCache.put(drawable, alpha);
        }
        drawable.setAlpha(alpha.intValue());
    }
}
