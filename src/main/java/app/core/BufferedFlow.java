package app.core;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * RxJava 2's observeOn operator under the name the results list uses.
 */
final class BufferedFlow<T> extends Flowable<T> {
    private final Flowable<T> delegate;

    BufferedFlow(Publisher<T> source, Scheduler scheduler, int prefetch) {
        delegate = new ObserveOnFlowable<>(Flowable.fromPublisher(source), scheduler, prefetch);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        delegate.subscribe(s);
    }
}
