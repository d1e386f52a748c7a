package app.core;

public final class ActionWrapper extends ActionBase {
  @Override
  protected final void invoke(Object t) {
    Consumer2 action = (Consumer2) t;
    try {
      action.run();
    } catch (Throwable ex) {
      throw ExceptionHelper.wrap(ex);
    }
  }

  public ActionWrapper(Consumer2 action) {
    super(action);
  }
}
