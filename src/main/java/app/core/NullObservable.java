/*
 * Singleton Flowable that completes each subscriber at once without emitting any items; its call
 * method returns null.
 */
package app.core;

import io.reactivex.Flowable;
import io.reactivex.internal.subscriptions.EmptySubscription;
import org.reactivestreams.Subscriber;

public final class NullObservable extends Flowable<Object> implements TypedCallable<Object> {
  /**
   * The private constructor makes this shared instance the only one.
   */
  public static final Flowable<Object> INSTANCE = new NullObservable();
  private NullObservable() {}

  @Override
  public void subscribeActual(Subscriber<? super Object> s) {
    EmptySubscription.complete(s);
  }

  @Override
  public Object call() {
    return null;
  }
}
