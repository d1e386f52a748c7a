package app.core;

/**
 * Forwards a {@link SideListener.Side} to the controller as-is.
 */
final class ForwardingListener implements SideListener {
  private final TransactionFragment controller;

  /**
   * The controller is fixed for the listener's lifetime.
   */
  public ForwardingListener(TransactionFragment controller) {
    this.controller = controller;
  }

  @Override
  public final void onSide(Side side) {
    TransactionFragment.dispatchSide(controller, side);
  }
}
