/*
 * Observer contract with the four RxJava signals: subscribe, next, error and complete.
 */
package app.core;

import io.reactivex.disposables.Disposable;

public interface Observer2<T> {
	void onSubscribe(Disposable disposable);
	void onNext(T value);
	void onError(Throwable throwable);
	void onComplete();
}
