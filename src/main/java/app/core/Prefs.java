/*
 * Adds one static field to AppPrefs; the private constructor stops instances being created from
 * outside, so outside code uses it only statically.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AppPrefs' files as the presenters and the settings updater reach them. preferences is the
 * default file, where the settings screen stores its switches; AppPrefs assigns it.
 */
public final class Prefs extends AppPrefs {

    /**
     * Static and mutable: readers see whatever was last assigned, and null before the first
     * assignment.
     */
    public static SharedPreferences preferences;

    private Prefs(Context context) {
        super(context);
    }
}
