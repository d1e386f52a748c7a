/*
 * Declares setters for a tint colour, a tint colour state list and a PorterDuff tint mode.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface Tintable {
	void setTint(int color);

	void setTintList(ColorStateList tintList);

	void setTintMode(PorterDuff.Mode tintMode);
}
