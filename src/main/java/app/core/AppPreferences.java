/*
 * Gives the settings file a second static name, AppPreferences.preferences. The private
 * constructor stops other classes from creating instances, so from outside only the field can be
 * reached.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AppPrefs' files as the login and calendar code reach them. preferences is the settings file
 * ("mySettings"), which holds appLoginFlag; AppPrefs assigns it.
 */
public final class AppPreferences extends AppPrefs {

    public static SharedPreferences preferences;

    private AppPreferences(Context context) {
        super(context);
    }
}
