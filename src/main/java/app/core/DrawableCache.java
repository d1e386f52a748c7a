/*
 * Process-wide singleton cache keyed weakly by Context, with one SparseArray of drawables per
 * Context. put is synchronized because neither WeakHashMap nor SparseArray is thread-safe.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers the drawables loaded for each Context by resource id; a Context that is collected
 * drops its entries.
 */
final class DrawableCache {
    private static final DrawableCache INSTANCE = new DrawableCache();
    private final Map<Context, SparseArray<Drawable>> entries = new WeakHashMap<>();

    static DrawableCache get() {
        return INSTANCE;
    }

    synchronized void put(Context context, int id, Drawable drawable) {
        SparseArray<Drawable> drawables = entries.get(context);
        // The first drawable for a Context creates its inner array; a repeated id replaces the
        // earlier drawable.
        if (drawables == null) {
            drawables = new SparseArray<>();
            entries.put(context, drawables);
        }
        drawables.put(id, drawable);
    }
}
