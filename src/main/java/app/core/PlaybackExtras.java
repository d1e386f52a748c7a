package app.core;

import android.media.session.PlaybackState;
import android.os.Bundle;

/**
 * Reads the extras of a PlaybackState passed as a plain object.
 */
public class PlaybackExtras {

    /**
     * The argument must be a PlaybackState, or the cast throws ClassCastException.
     */
    public static Bundle getExtras(Object playbackState) {
        return ((PlaybackState) playbackState).getExtras();
    }
}
