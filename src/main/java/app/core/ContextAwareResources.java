/*
 * Wraps a Resources object so that each drawable it loads is also put into DrawableCache under the
 * owning context and resource id.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

final class ContextAwareResources extends ResourcesWrapper {
    /**
     * Held weakly so the wrapper does not keep the context alive; once it is collected, drawables
     * are still returned but no longer cached.
     */
    private final WeakReference<Context> contextRef;

    public ContextAwareResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    public Drawable getDrawable(int id) {
        Drawable result = super.getDrawable(id);
        Context context = this.contextRef.get();
        if (!(result == null || context == null)) {
            DrawableCache.get().put(context, id, result);
        }
        return result;
    }
}
