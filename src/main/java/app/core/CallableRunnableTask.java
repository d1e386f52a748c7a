package app.core;

import java.util.concurrent.Callable;

/**
 * Extends FutureDisposable and implements the Callable interface.
 */
public final class CallableRunnableTask extends FutureDisposable implements Callable<Void> {
    /**
     * Constructor, simply wrap the runnable and pass it to the parent.
     * @param runnable the runnable instance to wrap
     */
    public CallableRunnableTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public Void call() {
        return runInternal();
    }

    /**
     * runner holds the executing thread only while the runnable runs.
     */
    private Void runInternal() {
        runner = Thread.currentThread();
        try {
            runnable.run();
        } finally {
            // FINISHED is set even when the runnable throws, and the exception still reaches the
            // caller.
            lazySet(FINISHED);
            runner = null;
        }
        return null;
    }
}
