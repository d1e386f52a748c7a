/*
 * Rx consumer that casts each emitted value to a list and passes it, with the fragment given at
 * construction, to MessageListFragment.displayMessages.
 */
package app.core;

import java.util.List;

import io.reactivex.functions.Consumer;

final class ListAcceptor implements Consumer {
    private final MessageListFragment owner;

    public ListAcceptor(MessageListFragment messageListFragment) {
        this.owner = messageListFragment;
    }

    @Override
    public final void accept(Object messages) {
        MessageListFragment.displayMessages(this.owner, (List) messages);
    }
}
