package app.core;

/**
 * Maps one value to another.
 */
public interface Mapper<T, R> {
    /**
     * Turns one input of type T into one result of type R.
     */
    R map(T input);
}
