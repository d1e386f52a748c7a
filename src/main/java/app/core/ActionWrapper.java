/*
 * Adapts an RxJava Action to ActionBase: invoke runs it, and any failure is rethrown unchecked
 * through ExceptionHelper.wrapOrThrow.
 */
package app.core;

import io.reactivex.functions.Action;
import io.reactivex.internal.util.ExceptionHelper;

public final class ActionWrapper extends ActionBase<Action> {
  @Override
  protected final void invoke(Action action) {
    try {
      action.run();
    } catch (Throwable ex) {
      throw ExceptionHelper.wrapOrThrow(ex);
    }
  }

  public ActionWrapper(Action action) {
    super(action);
  }
}
