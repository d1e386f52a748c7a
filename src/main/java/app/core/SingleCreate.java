/*
 * Each subscription builds a fresh RxJava Single over the same SingleOnSubscribe and subscribes
 * the observer to it, so the source runs once for each observer.
 */
package app.core;

import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

/**
 * Runs the source for each observer; RxJava's own Single.create does the work.
 */
final class SingleCreate<T> extends Single<T> {
	private final SingleOnSubscribe<T> source;

	SingleCreate(SingleOnSubscribe<T> source) {
		this.source = source;
	}

	@Override
	protected void subscribeActual(SingleObserver<? super T> observer) {
		io.reactivex.Single.create(source).subscribe(observer);
	}
}
