/*
 * Holds the view model and the key. Each call() runs the delete again on the caller's thread and
 * returns its result untyped, so the scheduler that invokes it decides where the delete runs.
 */
package app.core;

import java.util.concurrent.Callable;

/**
 * Defers PushViewModel.deletePush for the given key until call() runs.
 */
public final class DeletePushCallable implements Callable {
    private final PushViewModel owner;
    private final String key;


    public DeletePushCallable(final PushViewModel owner, final String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object call() {
        return PushViewModel.deletePush(this.owner, this.key);
    }
}
