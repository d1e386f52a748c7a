/*
 * Converts between byte arrays and a 64-symbol text form that carries six bits per character.
 * encode turns each three input bytes into four table symbols and pads the last group. decode
 * reads symbols into a running bit buffer and writes three bytes for every four symbols. decode
 * returns null instead of throwing when it meets a character outside its set or a single leftover
 * symbol.
 */
package app.core;

import java.io.UnsupportedEncodingException;

final class Base642 {
    private static final byte[] alphabet = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    public static byte[] decode(String text) {
        int textLength;
        // Skips trailing '=' and whitespace from the end, so textLength stops at the last symbol;
        // an '=' anywhere else is rejected by the loop below.
        for (textLength = text.length(); textLength > 0; --textLength) {
            char character;
            if ((character = text.charAt(textLength - 1)) != '=' && character != '\n' && character != '\r' && character != ' ' && character != '\t') {
                break;
            }
        }

        // Six bits per character, floored, is exact unless whitespace was skipped inside the text:
        // 10 symbols give 60 / 8 = 7 bytes. Long arithmetic keeps very long text from overflowing.
        byte[] decoded = new byte[(int) (textLength * 6L / 8L)];
        int charCount = 0;
        int bitBuffer = 0;
        int decodedIndex = 0;

        for (int textIndex = 0; textIndex < textLength; ++textIndex) {
            char character;
            // The three numeric ranges map to 0–25, 26–51 and 52–61. Either '+' or '-' gives 62,
            // and either '/' or '_' gives 63. Whitespace is skipped and not counted.
            if ((character = text.charAt(textIndex)) >= 65 && character <= 90) {
                character -= 65;
            } else if (character >= 97 && character <= 122) {
                character -= 71;
            } else if (character >= 48 && character <= 57) {
                character += 4;
            } else if (character != '+' && character != '-') {
                if (character != '/' && character != '_') {
                    if (character != '\n' && character != '\r' && character != ' ' && character != '\t') {
                        return null;
                    }
                    continue;
                }

                character = 63;
            } else {
                character = 62;
            }

            // Older bits drop off the top, which does no harm because only the low 24 bits of a
            // completed group are written out.
            bitBuffer = bitBuffer << 6 | (byte) character;
            ++charCount;
            if (charCount % 4 == 0) {
                decoded[decodedIndex++] = (byte) (bitBuffer >> 16);
                decoded[decodedIndex++] = (byte) (bitBuffer >> 8);
                decoded[decodedIndex++] = (byte) bitBuffer;
            }
        }

        // One leftover symbol has only six bits, too few for a byte. Two symbols carry 12 bits,
        // and shifting left 12 then right 16 keeps their top eight. Three symbols carry 18 bits,
        // and one more six-bit shift aligns them as a full group whose top two bytes are kept.
        switch (charCount % 4) {
            case 0:
            default:
                break;
            case 1:
                return null;
            case 2:
                decoded[decodedIndex++] = (byte) (bitBuffer << 12 >> 16);
                break;
            case 3:
                bitBuffer <<= 6;
                decoded[decodedIndex++] = (byte) (bitBuffer >> 16);
                decoded[decodedIndex++] = (byte) (bitBuffer >> 8);
        }

        if (decodedIndex == decoded.length) {
            return decoded;
        } else {
            byte[] trimmed = new byte[decodedIndex];
            System.arraycopy(decoded, 0, trimmed, 0, decodedIndex);
            return trimmed;
        }
    }

    public static String encode(byte[] input) {
        return encodeWith(input, alphabet);
    }

    private static String encodeWith(byte[] data, byte[] alphabet) {
        // There are four symbols for each started group of three bytes, so 5 bytes give (7 / 3) <<
        // 2 = 8.
        int outputLength = (data.length + 2) / 3 << 2;
        byte[] output = new byte[outputLength];
        int outputIndex = 0;

        int inputIndex;
        int inputMaxIndex;
        // inputMaxIndex marks the start of the incomplete tail and is set even for empty input.
        // Masking with 255 makes each byte unsigned before it is shifted.
        for (inputIndex = 0; inputIndex < (inputMaxIndex = data.length - data.length % 3); inputIndex += 3) {
            output[outputIndex++] = alphabet[(data[inputIndex] & 255) >> 2];
            output[outputIndex++] = alphabet[((data[inputIndex] & 3) << 4 | (data[inputIndex + 1] & 255) >> 4)];
            output[outputIndex++] = alphabet[((data[inputIndex + 1] & 15) << 2 | (data[inputIndex + 2] & 255) >> 6)];
            output[outputIndex++] = alphabet[data[inputIndex + 2] & 63];
        }

        // One leftover byte yields two symbols and two bytes of 61. Two leftover bytes yield three
        // symbols and one byte of 61.
        switch (data.length % 3) {
            case 0:
            default:
                break;
            case 1:
                output[outputIndex++] = alphabet[(data[inputMaxIndex] & 255) >> 2];
                output[outputIndex++] = alphabet[(data[inputMaxIndex] & 3) << 4];
                output[outputIndex++] = 61;
                output[outputIndex] = 61;
                break;
            case 2:
                output[outputIndex++] = alphabet[(data[inputMaxIndex] & 255) >> 2];
                output[outputIndex++] = alphabet[((data[inputMaxIndex] & 3) << 4 | (data[inputMaxIndex + 1] & 255) >> 4)];
                output[outputIndex++] = alphabet[(data[inputMaxIndex + 1] & 15) << 2];
                output[outputIndex] = 61;
        }

        // Every Java platform must support US-ASCII, so the checked exception cannot occur and is
        // rethrown as an AssertionError.
        try {
            return new String(output, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
