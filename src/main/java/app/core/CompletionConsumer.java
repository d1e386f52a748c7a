package app.core;

/**
 * Ignores the emitted value and only notifies the owner view model.
 */
public final class CompletionConsumer implements Consumer {
    private final PayamResanViewModel owner;
    public CompletionConsumer(PayamResanViewModel viewModel) {
        this.owner = viewModel;
    }
    @Override
    public final void accept(Object obj) {
        PayamResanViewModel.access$1900(this.owner);
    }
}
