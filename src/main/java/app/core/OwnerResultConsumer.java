package app.core;

/**
 * Forwards each emitted Payload to the owner view model. Any other type fails the cast.
 */
final class OwnerResultConsumer implements Consumer {
    private final PayamResanViewModel owner;
    public OwnerResultConsumer(PayamResanViewModel viewModel) {
        this.owner = viewModel;
    }
    @Override
    public final void accept(Object obj) {
        PayamResanViewModel.access$2000(this.owner, (Payload) obj);
    }
}
