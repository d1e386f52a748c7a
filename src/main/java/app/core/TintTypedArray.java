/*
 * Wraps a TypedArray so that drawable and color attributes pointing at resources are loaded
 * through AppCompat helpers with the stored context, rather than straight from the array. Each
 * getter checks hasValue and a non-zero resource id first. getDrawable and getColorStateList then
 * fall back to the raw TypedArray value, while getDrawableIfKnown returns null.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;

public final class TintTypedArray {
    final Context context;
    public final TypedArray typedArray;
    TypedValue typedValue;

    public TintTypedArray(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    public final Drawable getDrawable(int index) {
        if (this.typedArray.hasValue(index)) {
            // Zero means the attribute is not a resource reference, such as an inline color, so
            // the array's own value is used below.
            int resourceId = this.typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable(this.context, resourceId);
            }
        }
        return this.typedArray.getDrawable(index);
    }

    public final Drawable getDrawableIfKnown(int index) {
        if (this.typedArray.hasValue(index)) {
            int resourceId = this.typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatDrawableManager.get().getDrawable(this.context, resourceId);
            }
        }
        // No fallback here: an absent attribute or a value that is not a reference yields null.
        return null;
    }

    public final boolean getBoolean(int index, boolean defValue) {
        return this.typedArray.getBoolean(index, defValue);
    }

    public final ColorStateList getColorStateList(int index) {
        if (this.typedArray.hasValue(index)) {
            int resourceId = this.typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(this.context, resourceId);
                // A null from AppCompat also falls through to the TypedArray value.
                if (value != null) {
                    return value;
                }
            }
        }
        return this.typedArray.getColorStateList(index);
    }

    public final boolean hasValue(int index) {
        return this.typedArray.hasValue(index);
    }
}
