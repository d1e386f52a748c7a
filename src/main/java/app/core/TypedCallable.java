/*
 * Callable whose call returns T and, by narrowing the override, declares no checked exception.
 */
package app.core;

import java.util.concurrent.Callable;

public interface TypedCallable<T> extends Callable<T> {
    @Override
    T call();
}
