/*
 * Unchecked, so methods can throw it without declaring it; it carries only a message.
 */
package app.core;

public class CalendarException extends RuntimeException {
    public CalendarException(String message) {
        super(message);
    }
}
