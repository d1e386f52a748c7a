/*
 * decrypt loads the Android key store, looks up the private key under the package name, decodes
 * the Base64 value, undoes RSA with PKCS#1 padding and reads the bytes as UTF-8.
 */
package app.core;

import android.content.Context;
import android.util.Base64;

import java.security.KeyStore;
import java.security.PrivateKey;

import javax.crypto.Cipher;

/**
 * Decrypts preference values that were encrypted with the app's RSA key in the Android key store
 * (alias: the package name). A value that can't be decrypted reads as "".
 */
public final class RsaKeyStoreCipher {

    private final Context context;

    public RsaKeyStoreCipher(Context context) {
        this.context = context;
    }

    public String decrypt(String value) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // load(null) must come before any lookup; the AndroidKeyStore provider takes no stream
            // or password.
            keyStore.load(null);
            PrivateKey key = (PrivateKey) keyStore.getKey(context.getPackageName(), null);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            // Any failure ends here, such as a missing key, malformed Base64 or bad padding, so
            // callers cannot tell a failure from a stored empty value.
            return "";
        }
    }
}
