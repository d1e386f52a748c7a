/*
 * Computes the inSampleSize for BitmapFactory; outWidth and outHeight must already hold the size
 * of the source.
 */
package app.core;

import android.graphics.BitmapFactory;

/**
 * Sample size for decoding a bitmap no larger than needed.
 */
final class BitmapUtils {

    /**
     * The largest power of two that keeps both decoded sides at least the requested size.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A source that already fits the request keeps size 1, so it is never scaled.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example, a 4000x3000 source at 1000x1000: the halves 2000 and 1500 pass at 1, so the
            // size becomes 2. At 2 they give 1000 and 750, which fails, so 2 is returned and the
            // bitmap decodes at 2000x1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
