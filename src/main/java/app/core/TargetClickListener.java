package app.core;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

final class TargetClickListener implements View.OnClickListener {
	private final AppCompatDialog target;

	public TargetClickListener(final AppCompatDialog commentDialog) {
		this.target = commentDialog;
	}

	/**
	 * The clicked view is ignored; only the stored dialog is forwarded.
	 */
	@Override
	public final void onClick(final View view) {
		TagListActivity.dismissDialog(this.target);
	}
}
