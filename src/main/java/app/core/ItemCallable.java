package app.core;

import java.util.concurrent.Callable;

/**
 * Defers saveAckMiss for one number until call, so the insert runs on the thread that invokes it.
 */
final class ItemCallable implements Callable {
    private final NotificationStore owner;
    private final String missNo;

    public ItemCallable(NotificationStore store, String missNo) {
        this.owner = store;
        this.missNo = missNo;
    }

    @Override
    public final Object call() {
        return NotificationStore.saveAckMiss(owner, missNo);
    }
}
