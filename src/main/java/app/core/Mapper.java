package app.core;

import io.reactivex.functions.Function;

/**
 * Maps one value to another; the project's name for RxJava's Function.
 */
public interface Mapper<T, R> extends Function<T, R> {
}
