/*
 * Base for Flowable operators that wrap an upstream source; the constructor rejects a null source
 * with a NullPointerException.
 */
package app.core;

import io.reactivex.Flowable;

abstract class SourceOperator<T, R> extends Flowable<R> {
    protected final Flowable<T> source;

    SourceOperator(Flowable<T> source) {
        if (source == null) {
            throw new NullPointerException("source is null");
        }

        this.source = source;
    }
}
