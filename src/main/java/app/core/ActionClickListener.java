package app.core;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	private final CommentDialog target;

	public ActionClickListener(final CommentDialog commentDialog) {
		this.target = commentDialog;
	}

	/**
	 * Any click, on any view, passes the stored dialog to dismissDialog.
	 */
	@Override
	public final void onClick(final View view) {
		TagListActivity.dismissDialog(this.target);
	}
}
