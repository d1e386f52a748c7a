/*
 * Click listener that passes the button captured at construction and the clicked view to
 * SettingsActivity2.showColorPicker.
 */
package app.core;

import android.view.View;
import android.widget.ImageButton;

final class ImageButtonClickListener implements View.OnClickListener {
	private final ImageButton button;

	public ImageButtonClickListener(final ImageButton button) {
		this.button = button;
	}

	@Override
	public final void onClick(final View view) {
		SettingsActivity2.showColorPicker(this.button, view);
	}
}
