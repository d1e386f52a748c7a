/*
 * Each subscription builds a new RxJava fromCallable Single and subscribes the observer to it, so
 * the callable runs again for each observer, and anything it throws reaches the observer through
 * onError.
 */
package app.core;

import io.reactivex.SingleObserver;

import java.util.concurrent.Callable;

/**
 * Emits the callable's result to each observer; RxJava's own Single.fromCallable does the work.
 */
final class SingleFromCallable<T> extends Single<T> {
	private final Callable<? extends T> callable;

	SingleFromCallable(Callable<? extends T> callable) {
		this.callable = callable;
	}

	@Override
	protected void subscribeActual(SingleObserver<? super T> observer) {
		io.reactivex.Single.<T>fromCallable(callable).subscribe(observer);
	}
}
