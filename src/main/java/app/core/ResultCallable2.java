/*
 * A Callable that, when call() runs, returns whatever TagListActivity.loadTags yields for the held
 * activity.
 */
package app.core;

import java.util.concurrent.Callable;

final class ResultCallable2 implements Callable {
    private final TagListActivity activity;

    public ResultCallable2(TagListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        return TagListActivity.loadTags(this.activity);
    }
}
