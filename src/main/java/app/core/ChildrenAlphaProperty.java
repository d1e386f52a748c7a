/*
 * Exposes an animatable float property that sets one alpha value on every direct child of a
 * ViewGroup, not on the group itself, and remembers the last value in a view tag.
 */
package app.core;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

public final class ChildrenAlphaProperty extends Property {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA;

    static {
        CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");
    }

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    public final Object get(Object group) {
        Float alpha = (Float) ((ViewGroup) group).getTag(R.id.mtrl_internal_children_alpha_tag);
        // A group that was never set reads as fully opaque, 1.0.
        return alpha != null ? alpha : Float.valueOf(1.0f);
    }

    public final void set(Object group, Object value) {
        ViewGroup viewGroup = (ViewGroup) group;
        float alpha = ((Float) value).floatValue();
        // The tag is written before the loop, so get returns the new value even for a group with
        // no children; children added later keep their own alpha.
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }
}
