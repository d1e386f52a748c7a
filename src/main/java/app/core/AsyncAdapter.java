/*
 * Wraps a Retrofit response stream so that callers receive every outcome as a value instead of
 * through onError.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.Observer;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * Turns each response, and any failure, into a Result, so the stream never ends in an error.
 */
final class AsyncAdapter<T> extends Observable<Result<T>> {
	private final Observable<Response<T>> upstream;

	AsyncAdapter(Observable<Response<T>> upstream) {
		this.upstream = upstream;
	}

	@Override
	protected void subscribeActual(Observer<? super Result<T>> observer) {
		// An HTTP error status still arrives as Result.response. Only a thrown failure becomes
		// Result.error, and the stream completes after it.
		upstream.map(Result::response).onErrorReturn(Result::error).subscribe(observer);
	}
}
