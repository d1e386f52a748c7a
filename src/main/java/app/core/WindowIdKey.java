/*
 * Wraps the WindowId a view has at construction, so keys from views in the same window are equal
 * and hash alike.
 */
package app.core;

import android.view.View;
import android.view.WindowId;

class WindowIdKey {
  private final WindowId windowId;

  WindowIdKey(View view) {
    windowId = view.getWindowId();
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof WindowIdKey) && ((WindowIdKey) obj).windowId.equals(windowId);
  }

  @Override
  public int hashCode() {
    return windowId.hashCode();
  }
}
