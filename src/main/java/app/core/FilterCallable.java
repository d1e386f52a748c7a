package app.core;

import java.util.concurrent.Callable;

/**
 * Defers checkFile until call, so the filter runs on the thread that invokes it.
 */
final class FilterCallable implements Callable {
    private final NotificationStore owner;
    private final String smsNo;

    public FilterCallable(NotificationStore store, String smsNo) {
        this.owner = store;
        this.smsNo = smsNo;
    }

    @Override
    public final Object call() {
        return NotificationStore.checkFile(this.owner, smsNo);
    }
}
