/*
 * Checks that StringCipher output is a Base64 string of whole 16-byte blocks that decrypts only
 * under the key it was made with.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Stored fields are encrypted with the user key and must read back only with that key. */
public class StringCipherTest {

    @Test
    public void encryptThenDecryptWithTheUserKeyGivesTheTextBack() throws Exception {
        // The key is the hash of the phone number followed by an empty password; the test relies
        // on the phone's digest opening the same cipher text.
        String key = HashUtil.hash("09120000000" + "");
        String stored = StringCipher.encrypt("به پیام رسان نمونه خوش آمدید", key);
        assertNotEquals("", stored);
        // The cipher text decodes to a whole number of 16-byte blocks.
        assertEquals(0, android.util.Base64.decode(stored, android.util.Base64.NO_WRAP).length % 16);
        assertEquals("به پیام رسان نمونه خوش آمدید", StringCipher.decrypt(stored, HashUtil.digest("09120000000")));
        // Changing the key input by appending "pw" must not give back the text.
        assertNotEquals("به پیام رسان نمونه خوش آمدید", StringCipher.decrypt(stored, HashUtil.digest("09120000000" + "pw")));
    }
}
