package app.core;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

/**
 * RxJava 2's FlowableInternalHelper.RequestMax under the name the results list uses: the
 * subscription requests everything at once.
 */
final class RequestHelper {
    enum RequestAll implements Consumer<Subscription> {
        INSTANCE;

        @Override
        public void accept(Subscription subscription) {
            subscription.request(Long.MAX_VALUE);
        }
    }
}
