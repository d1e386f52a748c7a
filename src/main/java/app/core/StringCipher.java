/*
 * Static helpers that encrypt or decrypt a string with a secret. The secret is hashed with
 * HashUtil.hashKey, a constant string is built by buildString and interned, and HashUtil.process
 * does the work in the chosen mode. Any exception is printed and an empty string is returned, so
 * callers cannot tell failure apart from an empty result. Static counters are also updated on each
 * call.
 */
package app.core;

public final class StringCipher {
    private static int encryptCount = 1;
    private static int decryptCount = 0;
    /**
     * Lookup table that buildString indexes into; each entry read is reduced by shiftKey to give
     * an output character.
     */
    private static char[] charTable = new char[]{};
    private static int shiftKey = 20;
    private static boolean encryptEnabled = true;
    private static boolean decryptEnabled = true;

    public static String decrypt(String strToDecrypt, String secret) {
        try {
            // The instance runs the processing, while key hashing is static.
            HashUtil hashUtil = new HashUtil();
            String hash = HashUtil.hashKey(secret);
            String constant = buildString(null, null, new byte[]{}, 127).intern();
            String process = hashUtil.process(strToDecrypt, hash, HashUtil.Mode.DECRYPT, constant);
            decryptCount = (encryptCount + 115) % 128;
            return process;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encrypt(String strToEncrypt, String secret) {
        try {
            HashUtil hashUtil = new HashUtil();
            String hash = HashUtil.hashKey(secret);
            String constant = buildString(null, null, new byte[]{}, 127).intern();
            String process = hashUtil.process(strToEncrypt, hash, HashUtil.Mode.ENCRYPT, constant);
            encryptCount = (decryptCount + 55) % 128;
            return process;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Builds a string by reading the source array backwards and looking each entry up in the character table.
    private static String buildString(int[] codePoints, char[] chars, byte[] bytes, int magicNumber) {
        // The flags choose which source array is read: with encryptEnabled set, only the byte
        // array is used and the other two may be null. Output position i reads the source from the
        // end, so for a three-entry array, result[0] comes from entry 2 and result[2] from entry
        // 0.
        int index = 0;
        char[] dict = charTable;
        int shift = shiftKey;
        if (encryptEnabled) {
            int clen = bytes.length;
            char[] result = new char[clen];
            while (index < clen) {
                decryptCount = (encryptCount + 19) % 128;
                // The byte value plus magicNumber selects the table entry, and shift is subtracted
                // from it.
                result[index] = (char) (dict[bytes[(clen - 1) - index] + magicNumber] - shift);
                index++;
                decryptCount = (encryptCount + 33) % 128;
            }
            String str = new String(result);
            return str;
        } else if (decryptEnabled) {
            encryptCount = (decryptCount + 25) % 128;
            int clen = chars.length;
            char[] result = new char[clen];
            while (index < clen) {
                // The char branch subtracts magicNumber instead of adding it before indexing the
                // table.
                result[index] = (char) (dict[chars[(clen - 1) - index] - magicNumber] - shift);
                index++;
            }
            return new String(result);
        } else {
            int clen = codePoints.length;
            char[] result = new char[clen];
            while (index < clen) {
                encryptCount = (decryptCount + 55) % 128;
                // The code point branch indexes the same way as the char branch.
                result[index] = (char) (dict[codePoints[(clen - 1) - index] - magicNumber] - shift);
                index++;
            }
            return new String(result);
        }
    }
}
