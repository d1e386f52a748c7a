/*
 * A flatMap step of the password change: for each loaded UserInfo it returns the
 * Publisher<Integer> from PasscodeChangeDialog.reEncryptAndSave, given the hash and salt fixed
 * when the task was built. The salt array is kept by reference, so changing it afterwards changes
 * what is saved.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * Re-encrypts the loaded user row for the new password and saves it with the new hash and salt.
 */
final class SaveTask implements Function<UserInfo, Publisher<Integer>> {
    private final PasscodeChangeDialog owner;
    private final String hashedPassword;
    private final byte[] salt;

    SaveTask(PasscodeChangeDialog owner, String hashedPassword, byte[] salt) {
        this.owner = owner;
        this.hashedPassword = hashedPassword;
        this.salt = salt;
    }

    @Override
    public final Publisher<Integer> apply(UserInfo info) {
        return PasscodeChangeDialog.reEncryptAndSave(owner, hashedPassword, salt, info);
    }
}
