/*
 * Receives the loaded UserInfo row and passes it, together with the dialog it was built with, to
 * PasscodeChangeDialog.showDialog, which opens the dialog for that row.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.functions.Consumer;

/**
 * Opens the passcode dialog for the loaded user row.
 */
final class PasswordChangeObserver implements Consumer<UserInfo> {
    private final PasscodeChangeDialog owner;

    PasswordChangeObserver(PasscodeChangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(UserInfo info) {
        PasscodeChangeDialog.showDialog(owner, info);
    }
}
