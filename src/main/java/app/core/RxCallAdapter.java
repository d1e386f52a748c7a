package app.core;

import java.lang.reflect.Type;

final class RxCallAdapter<R> implements CallAdapter<R, Object> {
	private final Type responseType;
	private final boolean isAsync;
	private final boolean isBody;
	private final boolean isFlowable;
	private final boolean isSingle;
	private final boolean isCompletable;
	private final boolean isResult;

	RxCallAdapter(Type responseType,
								boolean isAsync,
								boolean isBody,
								boolean isFlowable,
								boolean isSingle,
								boolean isCompletable,
								boolean isResult) {
		this.responseType = responseType;
		this.isAsync = isAsync;
		this.isBody = isBody;
		this.isFlowable = isFlowable;
		this.isSingle = isSingle;
		this.isCompletable = isCompletable;
		this.isResult = isResult;
	}

	@Override
	public final Type getResponseType() {
		return this.responseType;
	}

	@Override
	public final Object adapt(Call<R> call) {
		CallEnqueueObservable<R> upstream = new CallEnqueueObservable<>(call);
		Observable observable;
		// isAsync takes precedence over isBody. When neither is set, the raw enqueue observable is
		// used.
		if (this.isAsync) {
			observable = (new AsyncAdapter(upstream));
		} else {
			observable = this.isBody ? (new BodyAdapter(upstream)) : upstream;
		}

		// Flags are tested in the order flowable, single, completable, result. The first true one
		// decides the wrapper; otherwise the observable is returned as it is.
		if (this.isFlowable) {
			// The strategy is fixed to LATEST, so Flowable results are always wrapped in
			// FlowableOnLatest.
			BackpressureStrategy strategy = BackpressureStrategy.LATEST;

			FlowableWrapper<R> flowable = new FlowableWrapper<>(observable);
			switch (strategy) {
				case MISSING:
					return flowable;
				case ERROR:
					return new FlowableOnError<>(flowable);
				case DROP:
					return new FlowableOnDrop<>(flowable);
				case LATEST:
					return new FlowableOnLatest<>(flowable);
				default:
					// The buffer size must be positive, and this is checked before the buffering
					// flowable is built.
					int bufferSize = Flowable.bufferSize();
					ArgumentChecks.Ints.checkPositive(bufferSize, "capacity");
					return new FlowableOnBuffer<>(flowable, bufferSize, Functions.EMPTY_ACTION);
			}
		} else if (this.isSingle) {
			return new SingleAdapter<>(observable);
		} else
			return this.isCompletable ? new CompletableAdapter<>(observable) : (this.isResult ? new ResultAdapter<>() : observable);
	}
}
