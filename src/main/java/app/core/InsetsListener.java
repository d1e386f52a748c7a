/*
 * Contract for a view that accepts a background drawable and four-sided insets.
 */
package app.core;

import android.graphics.drawable.Drawable;

public interface InsetsListener {

    void setBackgroundDrawable(Drawable drawable);

    boolean hasInsets();

    void setInsets(int left, int top, int right, int bottom);

}
