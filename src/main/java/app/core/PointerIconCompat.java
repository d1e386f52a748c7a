/*
 * Wraps a pointer icon as a plain Object. On API 24 and up, ofSystemIcon holds the platform system
 * icon for the given type; below that it holds null, which getIcon then returns.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

public final class PointerIconCompat {
    private Object icon;

    private PointerIconCompat(Object icon) {
        this.icon = icon;
    }

    public final Object getIcon() {
        return this.icon;
    }

    public static PointerIconCompat ofSystemIcon(Context context, int type) {
        if (Build.VERSION.SDK_INT >= 24) {
            return new PointerIconCompat(PointerIcon.getSystemIcon(context, type));
        }
        return new PointerIconCompat(null);
    }
}
