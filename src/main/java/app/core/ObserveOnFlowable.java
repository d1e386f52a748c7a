package app.core;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;

import org.reactivestreams.Subscriber;

/**
 * RxJava 2's observeOn operator without delayed errors, under the name the code uses.
 */
final class ObserveOnFlowable<T> extends Flowable<T> {
    private final Flowable<T> delegate;

    ObserveOnFlowable(Flowable<T> source, Scheduler scheduler, int prefetch) {
        delegate = new FlowableObserveOn<>(source, scheduler, false, prefetch);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        delegate.subscribe(s);
    }
}
