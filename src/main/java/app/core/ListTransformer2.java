/*
 * Mapper that casts an emitted value to a message list and returns whatever
 * MessageListFragment.emitEach produces for the stored fragment and that list.
 */
package app.core;

import java.util.List;

final class ListTransformer2 implements Mapper {
    private final MessageListFragment owner;

    public ListTransformer2(MessageListFragment messageListFragment) {
        this.owner = messageListFragment;
    }

    @Override
    public final Object apply(Object messages) {
        return MessageListFragment.emitEach(this.owner, (List) messages);
    }
}
