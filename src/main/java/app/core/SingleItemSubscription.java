/*
 * Delivers one stored value to a subscriber, either pushed on the first valid request or pulled
 * through synchronous fusion with poll. The inherited atomic integer holds the state described
 * below. Whichever path first leaves state 0 consumes the value, so it is delivered at most once.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscriber;

/* State: 0 = not yet emitted, 1 = value emitted or taken, 2 = cancelled. */
public final class SingleItemSubscription<T> extends AtomicInteger implements ValueSubject<T> {
    private Subscriber<? super T> subscriber;
    private T value;

    public SingleItemSubscription(Subscriber<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public final void request(long n) {
        // compareAndSet lets only the first valid request emit; after request(5) then request(1),
        // only the first sends a value.
        if (SubscriptionHelper.validate(n) && compareAndSet(0, 1)) {
            Subscriber<? super T> subscriber = this.subscriber;
            subscriber.onNext(this.value);
            // A cancel made inside onNext sets state 2 and suppresses onComplete.
            if (get() != 2) {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public final void cancel() {
        lazySet(2);
    }

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final T poll() {
        // poll returns the value once and null on every later call.
        if (get() != 0) {
            return null;
        }
        lazySet(1);
        return this.value;
    }

    @Override
    public final boolean isEmpty() {
        return get() != 0;
    }

    @Override
    public final void clear() {
        lazySet(1);
    }

    @Override
    public final int requestFusion(int mode) {
        // Only synchronous fusion is granted: a request for ANY (3) yields SYNC (1), and ASYNC (2)
        // yields 0, meaning no fusion.
        return mode & QueueFuseable.SYNC;
    }
}
