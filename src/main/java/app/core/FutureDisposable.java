/*
 * Keeps a task's Future in an atomic slot so the task can be cancelled through Disposable.
 * FINISHED means the task is done and disposal is ignored; DISPOSED means disposal won. dispose
 * and setFuture can race, and both switch the slot with compareAndSet, so whichever call comes
 * second still cancels the Future.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {
    protected static final FutureTask<Void> FINISHED = new FutureTask<Void>(Functions.EMPTY_RUNNABLE, null);
    private static FutureTask<Void> DISPOSED = new FutureTask<Void>(Functions.EMPTY_RUNNABLE, null);

    protected final Runnable runnable;
    protected Thread runner;

    FutureDisposable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        Future<?> f = get();
        if (f != FINISHED) {
            // Only the caller whose compareAndSet succeeds cancels, so a Future is cancelled at
            // most once. It is interrupted unless the runner thread is disposing itself.
            if (f != DISPOSED && compareAndSet(f, DISPOSED)) {
                if (f != null) {
                    f.cancel(runner != Thread.currentThread());
                }
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        Future<?> f = get();
        return f == FINISHED || f == DISPOSED;
    }

    public final void setFuture(Future<?> future) {
        // Retries until a swap succeeds or a final sentinel is seen.
        for (;;) {
            Future<?> f = get();
            if (f == FINISHED) {
                return;
            }
            if (f == DISPOSED) {
                future.cancel(runner != Thread.currentThread());
                return;
            }
            if (compareAndSet(f, future)) {
                return;
            }
        }
    }

}
