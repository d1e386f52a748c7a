package app.core;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableMap;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * RxJava 2's map operator under the name the results list uses.
 */
final class MappedFlow<T, R> extends Flowable<R> {
    private final Flowable<R> delegate;

    MappedFlow(Publisher<T> source, Function<? super T, ? extends R> mapper) {
        delegate = new FlowableMap<>(Flowable.fromPublisher(source), mapper);
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> s) {
        delegate.subscribe(s);
    }
}
