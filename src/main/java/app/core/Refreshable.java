/*
 * Declares one no-argument refresh callback for implementers.
 */
package app.core;

public interface Refreshable {
    void refresh();
}
