/*
 * Builds a new Observable.fromCallable on every subscription, so the callable runs once per
 * observer; its value is emitted and the stream completes, while a thrown exception reaches
 * onError.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.Callable;

/**
 * Emits the callable's result to each observer; RxJava's own fromCallable does the work.
 */
final class ObservableFromCallable<T> extends Observable2<T> {
	private final Callable<? extends T> callable;

	ObservableFromCallable(Callable<? extends T> callable) {
		this.callable = callable;
	}

	@Override
	protected void subscribeActual(Observer<? super T> observer) {
		Observable.<T>fromCallable(callable).subscribe(observer);
	}
}
