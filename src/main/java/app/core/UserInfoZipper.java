/*
 * A stateless two-argument combiner that takes a user row and the user key, and returns the row's
 * keyEnDe decrypted with that key.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.functions.BiFunction;

/**
 * Gives the message key: the user's stored keyEnDe, decrypted with the user key.
 */
final class UserInfoZipper implements BiFunction<UserInfo, String, String> {

    @Override
    public final String apply(UserInfo userInfo, String key) {
        return StringCipher.decrypt(userInfo.getKeyEnDe(), key);
    }
}
