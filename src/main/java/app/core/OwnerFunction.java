/*
 * Mapper that ignores its input and returns the presenter's otpCode, read fresh on each apply
 * call.
 */
package app.core;

final class OwnerFunction implements Mapper {
  private final OtpRegisterPresenter owner;

  public OwnerFunction(final OtpRegisterPresenter owner) {
    this.owner = owner;
  }

  @Override
  public final Object apply(final Object response) {
    return this.owner.otpCode;
  }
}
