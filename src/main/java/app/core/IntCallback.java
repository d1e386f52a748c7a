/*
 * Callback that receives a single int value.
 */
package app.core;

public interface IntCallback {
    void onValue(int value);
}
