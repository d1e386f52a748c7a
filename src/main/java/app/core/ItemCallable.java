package app.core;

import java.util.concurrent.Callable;

/**
 * Defers saveAckMiss for one key until call, so the load runs on the thread that invokes it.
 */
final class ItemCallable implements Callable {
    private final NotificationStore owner;
    private final String key;

    public ItemCallable(NotificationStore store, String key) {
        this.owner = store;
        this.key = key;
    }

    @Override
    public final Object call() {
        return NotificationStore.saveAckMiss(owner, key);
    }
}
