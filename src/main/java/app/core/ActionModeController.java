/*
 * Abstract controller for a contextual action mode: subclasses supply the title, subtitle, custom
 * view, menu, inflater, invalidation and finishing, while the base keeps only a visibility flag
 * and an untyped tag. ActionModeCallback hands the controller to its create, prepare, item-click
 * and destroy hooks.
 */
package app.core;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionModeController {

    /**
     * Written only through setVisible and read through the final isVisible, so subclasses can
     * change how the flag is set but not how it is read.
     */
    private boolean visible;

    /**
     * Package-private and unused in this class, so any code in the package may attach an object
     * here.
     */
    Object tag;

    public abstract void setTitle(CharSequence title);

    public abstract CharSequence getTitle();

    public abstract void setTitleResource(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract CharSequence getSubtitle();

    public abstract void setSubtitleResource(int resId);

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isTitleOptional() {
        return false;
    }

    public abstract void setCustomView(View customView);

    public abstract View getCustomView();

    public abstract void invalidate();

    public abstract void finish();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public interface ActionModeCallback {

        boolean onCreateActionMode(ActionModeController actionMode, Menu menu);

        boolean onPrepareActionMode(ActionModeController actionMode, Menu menu);

        boolean onActionItemClicked(ActionModeController actionMode, MenuItem item);

        void onDestroyActionMode(ActionModeController actionMode);
    }
}
