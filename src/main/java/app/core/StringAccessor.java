/*
 * A Mapper that casts its input to String and passes it, with the held presenter, to
 * OtpRegisterPresenter.saveWelcomeMessage.
 */
package app.core;

final class StringAccessor implements Mapper {
  private final OtpRegisterPresenter presenter;

  public StringAccessor(OtpRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Object apply(Object key) {
    return OtpRegisterPresenter.saveWelcomeMessage(this.presenter, (String) key);
  }
}
