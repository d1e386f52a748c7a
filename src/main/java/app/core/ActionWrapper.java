package app.core;

import io.reactivex.functions.Action;
import io.reactivex.internal.util.ExceptionHelper;

public final class ActionWrapper extends ActionBase {
  @Override
  protected final void invoke(Object t) {
    Action action = (Action) t;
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
