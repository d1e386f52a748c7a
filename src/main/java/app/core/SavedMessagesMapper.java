/*
 * Lets the registration chain move on to OtpRegisterPresenter.checkSavedMessages after the
 * previous step, whatever that step emitted.
 */
package app.core;

/**
 * Ignores its input and returns the OtpRegisterPresenter.checkSavedMessages result for the held
 * presenter.
 */
final class SavedMessagesMapper implements Mapper {
  private final OtpRegisterPresenter outer;

  public SavedMessagesMapper(OtpRegisterPresenter outer) {
    this.outer = outer;
  }

  @Override
  public final Object apply(Object it) {
    return OtpRegisterPresenter.checkSavedMessages(this.outer);
  }
}
