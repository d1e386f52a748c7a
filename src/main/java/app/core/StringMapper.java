/*
 * Stateless and shared through INSTANCE.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.functions.Function;

/**
 * The message key the server handed at registration: keyEnDe, decrypted with the hash of the phone
 * number and passcode, the key the message lists read tbl_push with.
 */
final class StringMapper implements Function<UserInfo, String> {
    public static final StringMapper INSTANCE = new StringMapper();

    @Override
    public final String apply(UserInfo user) {
        // The key is HashUtil.digest of the phone number followed by the password, in that order;
        // changing either value changes the key, and keyEnDe no longer decrypts.
        return StringCipher.decrypt(user.getKeyEnDe(), HashUtil.digest(user.getPhonenumber() + user.getPassword()));
    }
}
