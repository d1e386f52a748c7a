package app.core;

import org.reactivestreams.Subscription;

/**
 * Combines PositionedList with Subscription and declares no members of its own.
 */
public interface ValueSubject<T> extends PositionedList<T>, Subscription {
}
