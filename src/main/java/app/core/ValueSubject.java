package app.core;

/**
 * Combines PositionedList with Cancelable and declares no members of its own.
 */
public interface ValueSubject<T> extends PositionedList<T>, Cancelable {
}
