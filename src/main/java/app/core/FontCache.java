/*
 * Loads a Typeface from assets at fonts/<code>.ttf and keeps it in a static map under its code.
 * Each code is read from assets once, and later calls return that same instance; the synchronized
 * block keeps concurrent callers from loading one code twice.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public final class FontCache {

    private static final SimpleArrayMap<String, Typeface> typefaceCache = new SimpleArrayMap<>();

    public static Typeface getTypeface(Context context, String code) {
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(code)) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s.ttf", code));
                typefaceCache.put(code, tf);
                return tf;
            }
            return typefaceCache.get(code);
        }
    }

}
