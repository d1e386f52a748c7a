/*
 * Holds the dialog and passes each integer result of the password removal, unchanged, to
 * PasscodeChangeDialog.onRemoveResult, which decides what the value means.
 */
package app.core;

import io.reactivex.functions.Consumer;

/**
 * Passes the result of removing the password on to the dialog.
 */
final class SuccessConsumer implements Consumer<Integer> {
    private final PasscodeChangeDialog owner;

    SuccessConsumer(PasscodeChangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Integer result) {
        PasscodeChangeDialog.onRemoveResult(owner, result);
    }
}
