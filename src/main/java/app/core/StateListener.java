package app.core;

/**
 * A Source that also reports readiness and accepts a Disposable through subscribe.
 */
public interface StateListener<T> extends Source<T> {
    boolean isReady();

    void subscribe(Disposable disposable);
}
