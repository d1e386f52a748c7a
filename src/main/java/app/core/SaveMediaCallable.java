/*
 * Defers DataSource.saveMedia for one ViewCache.DateItem until call() runs; call returns
 * saveMedia's result to the stream that invokes it.
 */
package app.core;

import java.util.concurrent.Callable;

public final class SaveMediaCallable implements Callable {
    private final ViewCache.DateItem item;
    private final DataSource owner;

    public SaveMediaCallable(DataSource dataSource, ViewCache.DateItem dateItem) {
        this.owner = dataSource;
        this.item = dateItem;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return DataSource.saveMedia(this.owner, this.item);
    }
}
