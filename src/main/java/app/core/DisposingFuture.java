/*
 * Adapts an RxJava Disposable to the Future interface so that it can be cancelled where a Future
 * is expected. Only cancel has an effect, disposing the handle; every other method returns a fixed
 * value without waiting.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

final class DisposingFuture implements Future<Object> {
    private Disposable target;

    DisposingFuture(Disposable handle) {
        this.target = handle;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.target.dispose();
        // Returns false even after disposing, so the result never tells the caller whether
        // anything was cancelled.
        return false;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return false;
    }

    @Override
    public final Object get() {
        return null;
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) {
        return null;
    }
}
