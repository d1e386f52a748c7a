/*
 * Click listener that ignores the clicked view and hands the dialog captured at construction to
 * TagListActivity.dismissDialog on every click.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

final class ActionClickListener implements View.OnClickListener {
	private final AppCompatDialog target;

	public ActionClickListener(final AppCompatDialog commentDialog) {
		this.target = commentDialog;
	}

	@Override
	public final void onClick(final View view) {
		TagListActivity.dismissDialog(this.target);
	}
}
