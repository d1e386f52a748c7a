/*
 * Supplies a ResultStream of T through its single getter.
 */
package app.core;

public interface ResultProvider<T> {
    ResultStream<T> getResult();
}
