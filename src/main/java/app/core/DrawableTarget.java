/*
 * Abstraction over a view-backed holder of a drawable, covering visibility and enabled checks,
 * bounds, size and the drawable itself.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface DrawableTarget {

    boolean isVisible();

    boolean isEnabled();

    View getView();

    void setBounds(int left, int top, int right, int bottom);

    void setDrawable(Drawable drawable);

    Drawable getDrawable();

    void setSize(int width, int height);
}
