/*
 * Same shape as DeletePushCallable but bound to MessageViewModel2. The raw Callable returns
 * whatever deletePush produces, and every invocation of call() repeats the delete for the same
 * key.
 */
package app.core;

import java.util.concurrent.Callable;

/**
 * Defers MessageViewModel2.deletePush until call(), so the delete runs on whichever thread invokes
 * it rather than at construction.
 */
public final class DeleteSearchedPushCallable implements Callable {
    private final MessageViewModel2 owner;
    private final String key;

    public DeleteSearchedPushCallable(MessageViewModel2 owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object call() {
        return MessageViewModel2.deletePush(owner, key);
    }
}
