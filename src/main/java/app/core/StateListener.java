/*
 * An RxJava Emitter that also reports readiness and accepts a Disposable.
 */
package app.core;

import io.reactivex.Emitter;
import io.reactivex.disposables.Disposable;

public interface StateListener<T> extends Emitter<T> {
    boolean isReady();

    void subscribe(Disposable disposable);
}
