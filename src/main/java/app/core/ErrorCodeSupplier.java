/*
 * Enum singleton Function. Every Throwable, whatever its type, maps to the same code, so callers
 * cannot tell failures apart.
 */
package app.core;

import io.reactivex.functions.Function;

/**
 * A failed request (no connection, no server) gives the code "-1".
 */
enum ErrorCodeSupplier implements Function<Throwable, String> {
    INSTANCE;

    @Override
    public String apply(Throwable throwable) {
        return "-1";
    }
}
