package app.core;

/**
 * Forwards each emitted Boolean to the owner view model.
 */
public final class BooleanResultConsumer implements Consumer {

    private final PayamResanViewModel owner;

    public BooleanResultConsumer(PayamResanViewModel viewModel) {
        this.owner = viewModel;
    }

    public final void accept(Object obj) {
        PayamResanViewModel.access$900(this.owner, (Boolean) obj);
    }

}
