/*
 * Error callback bound to one PasscodeChangeDialog. Every Throwable leads to the same
 * onRemoveFailed call, and nothing is logged here.
 */
package app.core;

import io.reactivex.functions.Consumer;

/**
 * Reports a failed password removal; the error itself is not shown.
 */
final class FailureConsumer implements Consumer<Throwable> {
    private final PasscodeChangeDialog owner;

    FailureConsumer(PasscodeChangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Throwable error) {
        PasscodeChangeDialog.onRemoveFailed(owner);
    }
}
