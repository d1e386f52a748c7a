package app.core;

import io.reactivex.disposables.Disposable;

/**
 * Combines PositionedList with Disposable and declares no members of its own.
 */
public interface ValueEmitter<T> extends PositionedList<T>, Disposable {
}
