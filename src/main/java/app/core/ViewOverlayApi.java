/*
 * A two-method contract, so callers can add and remove overlay views without knowing the
 * implementation.
 */
package app.core;

import android.view.View;

/**
 * Adds views to and removes them from an overlay.
 */
interface ViewOverlayApi {
    void add(View view);

    void remove(View view);
}
