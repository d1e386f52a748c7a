/*
 * Runs a countdown through a Handler message loop. start fixes an elapsed-realtime deadline and
 * posts the first message. Each handled message then calls onTick about once per second and
 * reschedules itself, and onFinish runs once the deadline has passed. cancel removes pending
 * messages and keeps the current one from rescheduling. While stopped is set, any delivered
 * message returns without doing anything; the check runs under the object lock that start also
 * holds.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTicker {

    /**
     * Elapsed-realtime timestamp at which the countdown finishes
     */
    public long stopTimeInFuture;
    /**
     * Total countdown length in milliseconds; ticks come once per second
     */
    private final long millisInFuture;
    private boolean cancelled = false;
    public boolean stopped  = false;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTicker.this) {
                if (stopped) {
                    return;
                }
                // The remaining time is recomputed from the clock on every message, so a late
                // delivery shortens the next wait instead of adding to the total.
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < 1000L) {
                    // With under a second left, no tick runs and the next message is timed for the
                    // deadline itself: with 400 ms left, the wait is 400 ms, and that message then
                    // calls onFinish.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick();
                    // The next tick aims one second after this tick began, minus the time onTick
                    // took. If onTick takes 1300 ms, delay starts at -300, and the loop adds 1000
                    // so the wait is 700 ms.
                    long delay = lastTickStart + 1000L - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += 1000L;
                    if (!cancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };

    private static final int MSG = 1;

    public CountDownTicker(long totalMillis) {
        millisInFuture = totalMillis;
    }

    public abstract void onTick();

    public abstract void onFinish();

    public final void cancel() {
        handler.removeMessages(MSG);
        cancelled = true;
    }

    /**
     * A length of zero or less calls onFinish at once and posts nothing. Otherwise cancelled and
     * stopped are cleared inside the lock that handleMessage also takes, so a restarted ticker
     * keeps rescheduling.
     */
    public final synchronized CountDownTicker start() {
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
            Message msg = handler.obtainMessage(MSG);
            handler.sendMessage(msg);
            cancelled = false;
            stopped = false;
        }
        return this;
    }
}
