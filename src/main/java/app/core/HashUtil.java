/*
 * The static hashes all return 64 lowercase hex characters. hash and hashKey digest the UTF-8
 * bytes of the text, digest does the same without checked exceptions, and the salted overload
 * digests a generateSalt salt before the text. The instance method process does the AES round
 * trip, and toHex serves every hash.
 */
package app.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and the cipher behind StringCipher. One hash (SHA-256, lowercase hex) serves as the user
 * key, the request signatures and the cipher key, so the same input always gives the same key.
 */
public final class HashUtil {

    public enum Mode {ENCRYPT, DECRYPT}

    public static String hash(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
    }

    /**
     * The same hash as hash(String), for callers that handle no checked exception.
     */
    public static String digest(String text) {
        try {
            return hash(text);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide SHA-256 and UTF-8, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    public static String hashKey(String secret) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return hash(secret);
    }

    // Passcode hash: the salt is digested before the text.
    public static String hash(String text, byte[] salt) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // Verifying needs the same salt bytes, since another salt gives another hash for the same
        // text.
        messageDigest.update(salt);
        return toHex(messageDigest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] generateSalt() {
        byte[] salt = new byte[16];
        // A new SecureRandom is used per call, so every salt differs and the caller must store it
        // beside the hash.
        new SecureRandom().nextBytes(salt);
        return salt;
    }

    /**
     * AES/CBC/PKCS5Padding with the first 32 bytes of the key and the iv padded with zeros to 16
     * bytes. ENCRYPT returns Base64 of the cipher text; DECRYPT takes that Base64 back to the text.
     */
    public String process(String text, String key, Mode mode, String iv) throws GeneralSecurityException {
        // Arrays.copyOf truncates or zero-pads to 32 bytes: a 64-character hex hash gives 64
        // bytes, of which the first 32 are kept, making AES-256.
        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 32), "AES");
        // The IV follows the same rule at 16 bytes, so only the first 16 characters of an ASCII iv
        // matter.
        IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (mode == Mode.ENCRYPT) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // NO_WRAP keeps the Base64 on one line, the form DECRYPT below expects.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // A wrong key, a wrong IV or an altered text normally fails the padding check and throws a
        // GeneralSecurityException.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Adding 256 forces three hex digits, so substring(1) leaves a zero-padded pair: 0x0a
            // gives 266, "10a", then "0a"; -1 gives 255+256=511, "1ff", then "ff".
            builder.append(Integer.toString((b & 0xff) + 256, 16).substring(1));
        }
        return builder.toString();
    }
}
