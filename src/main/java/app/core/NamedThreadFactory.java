/*
 * Creates numbered threads: each name is the prefix, a dash and a per-factory counter, and each
 * thread gets the chosen priority.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

    private String prefix;
    private int priority;
    private boolean daemon;

    public NamedThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY, false);
    }

    public NamedThreadFactory(String prefix, int priority) {
        this(prefix, priority, false);
    }

    public NamedThreadFactory(String prefix, int priority, boolean daemon) {
        this.prefix = prefix;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The counter starts at zero and is incremented before use, so prefix "io" gives "io-1",
        // then "io-2".
        String name = prefix + '-' + incrementAndGet();
        // The daemon argument only picks NamedThread over a plain Thread; the next lines set
        // priority and mark every thread as daemon.
        Thread t = daemon ? new NamedThread(runnable, name) : new Thread(runnable, name);
        t.setPriority(priority);
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + prefix + "]";
    }

    static final class NamedThread extends Thread implements MarkerInterface {
        NamedThread(Runnable run, String name) {
            super(run, name);
        }
    }
}
