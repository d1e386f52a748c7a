package app.core;

/**
 * The stream of T that a ResultProvider hands out.
 */
public interface ResultStream<T> {
}
