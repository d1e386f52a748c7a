/*
 * A one-shot Disposable whose held value also acts as the not-yet-disposed flag. The atomic
 * getAndSet lets only one caller take the value, so invoke runs at most once even when dispose is
 * called from several threads.
 */
package app.core;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one value until disposed; the first dispose takes the value out and hands it to invoke.
 */
abstract class ActionBase<T> extends AtomicReference<T> implements Disposable {
  /**
   * A null value makes the instance start out disposed, and invoke is then never called.
   */
  ActionBase(T value) {
    super(value);
  }

  protected abstract void invoke(T value);

  @Override
  public final void dispose() {
    T value = getAndSet(null);
    if (value != null) {
      invoke(value);
    }
  }

  @Override
  public final boolean isDisposed() {
    return get() == null;
  }
}
