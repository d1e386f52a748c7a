package app.core;

import java.util.List;

import app.core.u25fu25f;

final class ListAcceptor implements u25fu25f {
    private final MessageListFragment owner;

    public ListAcceptor(MessageListFragment messageListFragment) {
        this.owner = messageListFragment;
    }

    @Override
    public final void ι(Object obj) {
        // The value must be a List or null; other types throw ClassCastException.
        MessageListFragment.access$1600(this.owner, (List) obj);
    }
}
