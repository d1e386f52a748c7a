package app.core;

import io.reactivex.disposables.Disposable;

/**
 * Represents the reactive callback signals for a {@link SingleSource}.
 *
 * @param <T> the success value type
 */
public interface SingleObserver<T> {
	void onSubscribe(Disposable disposable);

	/**
	 * Receives the success value; failures arrive through onError instead.
	 */
	void onSuccess(T value);

	void onError(Throwable throwable);
}
