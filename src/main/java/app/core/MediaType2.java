/*
 * Enumerates three media kinds: video, audio and image.
 */
package app.core;

public enum MediaType2 {
    Video,
    Audio,
    Image
}
