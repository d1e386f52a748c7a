/*
 * Raw-typed Rx BiFunction wrapping StringCipher.decrypt, so a cipher text and a key can be
 * combined as two stream values.
 */
package app.core;

import io.reactivex.functions.BiFunction;

public final class DecryptFunction implements BiFunction {
    @Override
    public final Object apply(Object cipherText, Object key) {
        // Decrypts the first string using the second as key; non-string arguments throw
        // ClassCastException.
        return StringCipher.decrypt((String) cipherText, (String) key);
    }
}
