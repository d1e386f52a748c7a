package app.core;

final class StringAccessor implements Mapper {
  private final OtpRegisterPresenter outer;

  public StringAccessor(OtpRegisterPresenter outer) {
    this.outer = outer;
  }

  @Override
  public final Object apply(Object phone) {
    // The input must be a String, or the cast throws ClassCastException.
    return OtpRegisterPresenter.saveWelcomeMessage(this.outer, (String) phone);
  }
}
