package app.core;

/**
 * A functional interface (callback) that returns a value.
 * @param <T> the value type
 */
public interface Supplier<T> {

    /**
     * Takes no arguments, so any input comes from the implementer's own state.
     */
    T get();
}
