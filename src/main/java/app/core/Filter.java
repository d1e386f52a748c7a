package app.core;

/**
 * A filter over items of type T; Filter2 adds the per-item test.
 */
public interface Filter<T> {
}
