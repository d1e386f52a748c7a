/*
 * Behaves exactly as UserViewModel built with the same Application; only its type differs, so it
 * can be requested as its own view model.
 */
package app.core;

import android.app.Application;

/**
 * Adds nothing to UserViewModel; the constructor only forwards the application.
 */
public class SettingsViewModel extends UserViewModel {

    public SettingsViewModel(Application application) {
        super(application);
    }

}
