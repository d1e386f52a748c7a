/*
 * Tells whether a ViewGroup acts as a transition group, using the platform call on Lollipop and
 * later.
 */
package app.core;

import android.os.Build;
import android.view.ViewGroup;

import androidx.core.R;
import androidx.core.view.ViewCompat;

public final class ViewGroupUtils {
    public static boolean isTransitionGroupCompat(ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return viewGroup.isTransitionGroup();
        }
        Boolean isTransitionGroup = (Boolean) viewGroup.getTag(R.id.tag_transition_group);
        // Before Lollipop, a group counts when its tag flag is true, or when it has a background
        // or a transition name.
        if ((isTransitionGroup != null && isTransitionGroup) || viewGroup.getBackground() != null || ViewCompat.getTransitionName(viewGroup) != null) {
            return true;
        }
        return false;
    }
}
