/*
 * Rx consumer that turns each emitted count into its decimal string and passes it to the owning
 * MediaListFragment.showUnseenCount; for example, 3 becomes "3".
 */
package app.core;

import io.reactivex.functions.Consumer;

/**
 * Hands the unseen file count to the media tab's badge.
 */
final class CountConsumer implements Consumer<Integer> {
    private final MediaListFragment owner;

    public CountConsumer(MediaListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Integer count) {
        owner.showUnseenCount(String.valueOf(count));
    }
}
