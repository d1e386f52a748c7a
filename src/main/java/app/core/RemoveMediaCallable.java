package app.core;

import java.util.concurrent.Callable;

final class RemoveMediaCallable implements Callable {
    private final String key;
    private final DataSource owner;


    public RemoveMediaCallable(DataSource dataSource, String key) {
        this.owner = dataSource;
        this.key = key;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return DataSource.removeMedia(this.owner, this.key);
    }
}
