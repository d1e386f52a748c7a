package app.core;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * An inset drawable that reports no padding and no minimum size.
 */
final class InsetCardDrawable extends InsetDrawable {

  InsetCardDrawable(
      Drawable drawable,
      int insetLeft,
      int insetTop,
      int insetRight,
      int insetBottom) {
    super(drawable, insetLeft, insetTop, insetRight, insetBottom);
  }

  // Never reports padding from the wrapped drawable.
  @Override
  public final boolean getPadding(Rect padding) {
    // A view using this as its background therefore gains no padding from it.
    return false;
  }

  // Reports no minimum width.
  @Override
  public final int getMinimumWidth() {
    // A negative value never raises the view's suggested minimum size.
    return -1;
  }

  // Reports no minimum height.
  @Override
  public final int getMinimumHeight() {
    return -1;
  }
}
