/*
 * Click listener that ignores the clicked view and hands the captured dialog to
 * TagListActivity.dismissDialog whenever it is clicked.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

final class TargetClickListener implements View.OnClickListener {
	private final AppCompatDialog dialog;

	public TargetClickListener(final AppCompatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		TagListActivity.dismissDialog(this.dialog);
	}
}
