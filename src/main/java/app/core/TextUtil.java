/*
 * Upper-cases only the first char and leaves the rest as given, so "ali" becomes "Ali" and "aBC"
 * becomes "ABC".
 */
package app.core;

/**
 * Text helpers of the registration.
 */
final class TextUtil {

    /**
     * The text with its first letter in upper case; null and "" stay as they are.
     */
    static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
