package app.core;

/**
 * Adds indexOf(int) to BoundedQueue; implementations define what the argument means.
 */
public interface PositionedList<T> extends BoundedQueue<T> {
    int indexOf(int i);
}
