package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Slot 0 holds the parent container, slot 1 the future and slot 2 the thread running the task.
 */
public final class CancellableTask extends AtomicReferenceArray<Object> implements Disposable, Runnable, Callable<Object> {

    /**
     * The markers are compared by identity, so each one must stay a distinct object.
     */
    private static final Object doneMarker = new Object();
    private static final Object cancelledMarker = new Object();
    private static final Object interruptedMarker = new Object();
    private static final Object closedMarker = new Object();
    private Runnable task;

    @Override
    public final Object call() {
        run();
        return null;
    }

    public final void setFuture(Future<?> future) {
        for (; ; ) {
            // If dispose already ran, the late future is cancelled at once. It is interrupted only
            // when dispose came from another thread.
            Object data = get(1);
            if (data == closedMarker) {
                return;
            }
            if (data == cancelledMarker) {
                future.cancel(false);
                return;
            }
            if (data == interruptedMarker) {
                future.cancel(true);
                return;
            }
            if (compareAndSet(1, data, future)) {
                return;
            }
        }
    }

    /**
     * Constructor, stores the request task and the parent for later disposal.
     *
     * @param task   the runnable instance
     * @param parent the parent container (optional)
     */
    public CancellableTask(Runnable task, DisposableContainer parent) {
        super(3);
        this.task = task;
        lazySet(0, parent);
    }

    @Override
    public final void run() {
        // The running thread is recorded so that dispose can tell whether it was called from inside
        // the task.
        lazySet(2, Thread.currentThread());
        try {
            try {
                task.run();
            } catch (Throwable ex) {
                // Errors go to RxJavaPlugins and are not rethrown, so the cleanup below always runs.
                RxJavaPlugins.onError(ex);
            }
        } finally {
            lazySet(2, null);

            Object data = get(0);
            // The compare-and-set ensures that only one of run and dispose removes the task from
            // its parent.
            if (data != doneMarker) {
                if (compareAndSet(0, data, closedMarker)) {
                    if (data != null) {
                        DisposableContainer parent = (DisposableContainer) data;
                        parent.delete(this);
                    }
                }
            }
            for (; ; ) {
                data = get(1);
                // A cancel marker is kept. Otherwise the slot is closed, so a later setFuture does
                // nothing.
                if (data == cancelledMarker || data == interruptedMarker) {
                    break;
                }
                if (compareAndSet(1, data, closedMarker)) {
                    break;
                }
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        // True after dispose (doneMarker) or after run finished (closedMarker).
        Object data = get(0);
        return data == doneMarker || data == closedMarker;
    }

    @Override
    public final void dispose() {
        for (; ; ) {
            Object data = get(1);
            if (data == closedMarker || data == cancelledMarker || data == interruptedMarker) {
                break;
            }
            // When dispose is called from the task's own thread, that thread is not interrupted.
            boolean interrupt = get(2) != Thread.currentThread();
            if (compareAndSet(1, data, interrupt ? interruptedMarker : cancelledMarker)) {
                if (data != null) {
                    ((Future<?>) data).cancel(interrupt);
                }
                break;
            }
        }
        for (; ; ) {
            Object data = get(0);
            // A null parent means there is nothing to remove.
            if (data == closedMarker || data == doneMarker || data == null) {
                return;
            }
            if (compareAndSet(0, data, doneMarker)) {
                DisposableContainer parent = (DisposableContainer) data;
                parent.delete(this);
                return;
            }
        }
    }

}
