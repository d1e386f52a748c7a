/*
 * Filter subtype that adds a per-item matches test.
 */
package app.core;

public interface Filter2<T> extends Filter<T> {
    boolean matches(T t);
}
