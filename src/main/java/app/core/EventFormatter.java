/*
 * Prefixes a title with a bullet and a space; a null title yields the bullet followed by "null".
 */
package app.core;

/**
 * One line of the events card.
 */
final class EventFormatter {
    private EventFormatter() {
    }

    static String format(String title) {
        return "\u2022 " + title;
    }
}
