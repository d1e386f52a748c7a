/*
 * Declares two deprecated no-argument callbacks, onPrevious and onNext.
 */
package app.core;

@Deprecated
public interface DualActionListener {

    void onPrevious();

    void onNext();
}
