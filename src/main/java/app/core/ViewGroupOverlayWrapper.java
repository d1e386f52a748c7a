/*
 * Adapts a ViewGroup's platform overlay to ViewOverlayApi, fetching the overlay once and
 * forwarding add and remove to it.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

class ViewGroupOverlayWrapper implements ViewOverlayApi {

    private final ViewGroupOverlay overlay;

    ViewGroupOverlayWrapper(ViewGroup viewGroup) {
        overlay = viewGroup.getOverlay();
    }

    @Override
    public void add(View view) {
        overlay.add(view);
    }

    @Override
    public void remove(View view) {
        overlay.remove(view);
    }

}
