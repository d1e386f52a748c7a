package app.core;

/**
 * Adds requestFusion(int) to BoundedQueue; implementations define what the mode means.
 */
public interface PositionedList<T> extends BoundedQueue<T> {
    int requestFusion(int mode);
}
