package app.core;

import android.view.View;

final class TargetClickListener implements View.OnClickListener {
	private final CommentDialog target;

	public TargetClickListener(final CommentDialog commentDialog) {
		this.target = commentDialog;
	}

	/**
	 * The clicked view is ignored; only the stored dialog is forwarded.
	 */
	@Override
	public final void onClick(final View view) {
		CommentDialogHost.onDialogClick(this.target);
	}
}
