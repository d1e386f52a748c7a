package app.core;

import java.util.List;

/**
 * Maps an emitted List through the owning fragment; the cast is unchecked.
 */
final class ListTransformer implements Mapper {
    private final MessagesFragment owner;

    public ListTransformer(MessagesFragment messagesFragment) {
        this.owner = messagesFragment;
    }

    @Override
    public final Object apply(Object obj) {
        return MessagesFragment.access$1600(this.owner, (List) obj);
    }
}
