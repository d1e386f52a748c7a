package app.core;

/**
 * The item a MediaCallback.Listener holds.
 */
public interface MediaItem {
}
