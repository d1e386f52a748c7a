/*
 * A single shared RxJava consumer that ignores each item it receives and only calls
 * PasscodeChangeDialog.noOp.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class ResetConsumer implements Consumer {
    public static final ResetConsumer instance = new ResetConsumer();

    public ResetConsumer() {
    }

    @Override
    public final void accept(Object e) {
        PasscodeChangeDialog.noOp();
    }
}
