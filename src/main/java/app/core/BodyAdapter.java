/*
 * Unwraps Retrofit responses into plain bodies and turns any non-2xx status into a stream error.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.Observer;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Emits the body of each successful response; any other response ends the stream with an
 * HttpException.
 */
final class BodyAdapter<T> extends Observable<T> {
	private final Observable<Response<T>> upstream;

	BodyAdapter(Observable<Response<T>> upstream) {
		this.upstream = upstream;
	}

	@Override
	protected void subscribeActual(Observer<? super T> observer) {
		// Because of flatMap, the first failed response ends the stream. The HttpException keeps
		// the response, so observers can still read its status code and error body.
		upstream.flatMap(response -> response.isSuccessful()
				? Observable.just(response.body())
				: Observable.<T>error(new HttpException(response))).subscribe(observer);
	}
}
