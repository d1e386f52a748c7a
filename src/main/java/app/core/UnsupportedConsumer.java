/*
 * Base for ValueEmitter types that reject offer outright, always throwing
 * UnsupportedOperationException.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class UnsupportedConsumer<T> extends AtomicInteger implements ValueEmitter<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
