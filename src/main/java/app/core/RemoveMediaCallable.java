/*
 * Defers DataSource.removeMedia for one id until call() runs, so the removal happens on whatever
 * thread invokes call, not at construction.
 */
package app.core;

import java.util.concurrent.Callable;

final class RemoveMediaCallable implements Callable {
    private final String id;
    private final DataSource owner;


    public RemoveMediaCallable(DataSource dataSource, String id) {
        this.owner = dataSource;
        this.id = id;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return DataSource.removeMedia(this.owner, this.id);
    }
}
