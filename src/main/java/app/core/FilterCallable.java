package app.core;

import java.util.concurrent.Callable;

/**
 * Defers checkFile until call, so the filter runs on the thread that invokes it.
 */
final class FilterCallable implements Callable {
    private final NotificationStore owner;
    private final String query;

    public FilterCallable(NotificationStore store, String query) {
        this.owner = store;
        this.query = query;
    }

    @Override
    public final Object call() {
        return NotificationStore.checkFile(this.owner, query);
    }
}
