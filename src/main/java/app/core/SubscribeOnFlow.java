package app.core;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * RxJava 2's subscribeOn operator under the name the results list uses.
 */
final class SubscribeOnFlow<T> extends Flowable<T> {
    private final Flowable<T> delegate;

    SubscribeOnFlow(Publisher<T> source, Scheduler scheduler, boolean nonScheduledRequests) {
        delegate = new FlowableSubscribeOn<>(Flowable.fromPublisher(source), scheduler, nonScheduledRequests);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        delegate.subscribe(s);
    }
}
