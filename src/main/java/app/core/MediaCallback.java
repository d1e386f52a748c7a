/*
 * Callback contract for media changes, plus a listener that holds one MediaItem.
 */
package app.core;

public interface MediaCallback {
    void onChanged(MediaChange mediaChange);

    public interface Listener {
        void setItem(MediaItem mediaItem);

        boolean hasItem();

        MediaItem getItem();
    }
}
