/*
 * Emits nothing but an error: each subscription calls the callable for a Throwable and signals it
 * straight to the subscriber through an empty subscription.
 */
package app.core;

import io.reactivex.Flowable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.subscriptions.EmptySubscription;
import java.util.concurrent.Callable;
import org.reactivestreams.Subscriber;

public final class ErrorCallableObservable<T> extends Flowable<T> {
    private Callable<? extends Throwable> callable;

    public ErrorCallableObservable(Callable<? extends Throwable> callable) {
        this.callable = callable;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        Throwable error;
        try {
            error = this.callable.call();
            // A null result is turned into a NullPointerException, which the catch below delivers
            // in its place.
            if (error == null) {
                throw new NullPointerException("Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
            }
        } catch (Throwable callError) {
            error = callError;
            // Fatal VM errors are rethrown from subscribe instead of being sent as the error
            // signal.
            Exceptions.throwIfFatal(error);
        }
        EmptySubscription.error(error, subscriber);
    }
}
