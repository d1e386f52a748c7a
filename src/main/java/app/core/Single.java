/*
 * Base for one-value sources. The factories build SingleCreate or SingleFromCallable. subscribe
 * sends every observer to subscribeActual, passes NullPointerExceptions through as they are and
 * wraps other non-fatal throwables in one. The two-callback overload adapts plain consumers
 * through a CallbackObserver.
 */
package app.core;

import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import java.util.concurrent.Callable;

public abstract class Single<T> implements SingleSource<T> {

	public static <T> Single<T> create(SingleOnSubscribe<T> source) {
		return new SingleCreate<>(source);
	}

	public static <T> Single<T> fromCallable(Callable<? extends T> callable) {
		return new SingleFromCallable<T>(callable);
	}

	@Override
	public final void subscribe(SingleObserver<? super T> observer) {
		try {
			subscribeActual(observer);
		} catch (NullPointerException ex) {
			// Rethrown unchanged so that it is not wrapped twice.
			throw ex;
		} catch (Throwable ex) {
			// Report the failure, then rethrow it wrapped in a NullPointerException
			Exceptions.throwIfFatal(ex);
			NullPointerException npe = new NullPointerException("subscribeActual failed");
			npe.initCause(ex);
			throw npe;
		}
	}

	public final Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
		// onError is checked before anything is subscribed, so a null fails before any work
		// starts.
		if (onError == null) {
			throw new NullPointerException("onError is null");
		} else {
			CallbackObserver<T> observer = new CallbackObserver<>(onSuccess, onError);
			subscribe(observer);
			// The observer is also the Disposable, which lets the caller cancel before the value
			// arrives.
			return observer;
		}
	}

	protected abstract void subscribeActual(SingleObserver<? super T> observer);
}
