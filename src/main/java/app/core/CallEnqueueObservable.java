/*
 * Turns Retrofit's asynchronous enqueue into an RxJava Observable in which every subscription runs
 * its own request.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.Observer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Enqueues a clone of the call for each observer and emits its one response; disposing cancels the
 * call. Retrofit's adapter keeps its own one package-private.
 */
final class CallEnqueueObservable<T> extends Observable<Response<T>> {
	private final Call<T> originalCall;

	CallEnqueueObservable(Call<T> originalCall) {
		this.originalCall = originalCall;
	}

	@Override
	protected void subscribeActual(Observer<? super Response<T>> observer) {
		Observable.<Response<T>>create(emitter -> {
			// A Retrofit Call can run only once, so cloning it lets the same observable be
			// subscribed to again and again.
			Call<T> call = originalCall.clone();
			// Registered before enqueue, so disposing at any point cancels the request that is in
			// flight.
			emitter.setCancellable(call::cancel);
			call.enqueue(new Callback<T>() {
				@Override
				public void onResponse(Call<T> enqueued, Response<T> response) {
					emitter.onNext(response);
					emitter.onComplete();
				}

				@Override
				public void onFailure(Call<T> enqueued, Throwable error) {
					// tryOnError drops the error when the observer is already disposed, such as
					// the failure a cancel triggers, instead of passing it to RxJava's global
					// error handler.
					emitter.tryOnError(error);
				}
			});
		}).subscribe(observer);
	}
}
