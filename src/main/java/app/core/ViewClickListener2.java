package app.core;

import android.view.View;

/**
 * Forwards every click to MessagesFragment.access$2200 with the held dialog; the clicked view is
 * not used.
 */
final class ViewClickListener2 implements View.OnClickListener {

 public ViewClickListener2(CommentDialog host)
	{
              this.host = host;
	}

  private final CommentDialog host;  

  @Override
  public final void onClick(final View view)
	{
		 MessagesFragment.access$2200(host);
	}
}
