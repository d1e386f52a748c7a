/*
 * Retrofit call adapter that turns a Call into an Rx type chosen by flags fixed at construction.
 * adapt first wraps the call in a CallEnqueueObservable. It then optionally wraps that in
 * AsyncAdapter or BodyAdapter, and finally converts the result to a Flowable, Single, Maybe or
 * Completable, or returns it as an Observable. Retrofit uses responseType to decide how the body
 * is converted.
 */
package app.core;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;
import io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable;
import io.reactivex.internal.operators.observable.ObservableSingleMaybe;
import io.reactivex.internal.operators.observable.ObservableSingleSingle;
import java.lang.reflect.Type;
import retrofit2.Call;
import retrofit2.CallAdapter;

final class RxCallAdapter<R> implements CallAdapter<R, Object> {
	/**
	 * Returned unchanged by responseType(); Retrofit converts the response body to this type.
	 */
	private final Type responseType;
	private final boolean isResult;
	private final boolean isBody;
	/**
	 * At most one of the four wrapper flags takes effect. adapt sets their precedence.
	 */
	private final boolean isFlowable;
	private final boolean isSingle;
	private final boolean isMaybe;
	private final boolean isCompletable;

	RxCallAdapter(Type responseType,
								boolean isResult,
								boolean isBody,
								boolean isFlowable,
								boolean isSingle,
								boolean isMaybe,
								boolean isCompletable) {
		this.responseType = responseType;
		this.isResult = isResult;
		this.isBody = isBody;
		this.isFlowable = isFlowable;
		this.isSingle = isSingle;
		this.isMaybe = isMaybe;
		this.isCompletable = isCompletable;
	}

	@Override
	public final Type responseType() {
		return this.responseType;
	}

	@Override
	public final Object adapt(Call<R> call) {
		// A new upstream is built on each adapt call, so every returned stream wraps the Call it
		// was given.
		CallEnqueueObservable<R> upstream = new CallEnqueueObservable<>(call);
		Observable observable;
		// isResult takes precedence over isBody. When neither is set, the raw enqueue observable is
		// used.
		if (this.isResult) {
			observable = (new AsyncAdapter(upstream));
		} else {
			// For example, isResult false and isBody true yields BodyAdapter(upstream), while both
			// false yields upstream itself.
			observable = this.isBody ? (new BodyAdapter(upstream)) : upstream;
		}

		// Flags are tested in the order flowable, single, maybe, completable. The first true one
		// decides the wrapper; otherwise the observable is returned as it is.
		if (this.isFlowable) {
			// The strategy is fixed to LATEST, so Flowable results are always wrapped in
			// FlowableOnBackpressureLatest.
			BackpressureStrategy strategy = BackpressureStrategy.LATEST;

			FlowableFromObservable<R> flowable = new FlowableFromObservable<>(observable);
			switch (strategy) {
				case MISSING:
					return flowable;
				case ERROR:
					return new FlowableOnBackpressureError<>(flowable);
				case DROP:
					return new FlowableOnBackpressureDrop<>(flowable);
				case LATEST:
					// Keeps only the newest item while the downstream is not requesting, and drops
					// older undelivered items.
					return new FlowableOnBackpressureLatest<>(flowable);
				default:
					// With the unbounded flag set, the buffer size is only the initial capacity.
					// With delayError false, an error can be delivered ahead of items still
					// buffered.
					int bufferSize = Flowable.bufferSize();
					ObjectHelper.verifyPositive(bufferSize, "capacity");
					return new FlowableOnBackpressureBuffer<>(flowable, bufferSize, true, false, Functions.EMPTY_ACTION);
			}
		} else if (this.isSingle) {
			// A null default makes an empty source signal NoSuchElementException, and more than
			// one item signals IllegalArgumentException.
			return new ObservableSingleSingle<>(observable, null);
		} else
			return this.isMaybe ? new ObservableSingleMaybe<>(observable) : (this.isCompletable ? new ObservableIgnoreElementsCompletable<>(observable) : observable);
	}
}
