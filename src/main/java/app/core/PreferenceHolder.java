/*
 * Adds nothing to AppPrefs; its private constructor stops instances being created outside this
 * class.
 */
package app.core;

import android.content.Context;

/**
 * The screens' name for AppPrefs' preference files.
 */
public final class PreferenceHolder extends AppPrefs {

    private PreferenceHolder(Context context) {
        super(context);
    }
}
