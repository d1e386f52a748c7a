package app.core;

import android.view.View;
import android.widget.TextView;

/**
 * Captures label, view, position and dialog at creation, so a later click passes those same values
 * to the owning fragment.
 */
final class ItemClickHandler implements View.OnClickListener {
    private final MessagesFragment owner;
    private final String label;
    private final TextView view;
    private final int position;
    private final CommentDialog callback;

    public ItemClickHandler(MessagesFragment messagesFragment, String str, TextView textView, int i, CommentDialog commentDialog) {
        this.owner = messagesFragment;
        this.label = str;
        this.view = textView;
        this.position = i;
        this.callback = commentDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MessagesFragment.access$2100(this.owner, this.label, this.view, this.position, this.callback);
    }
}
