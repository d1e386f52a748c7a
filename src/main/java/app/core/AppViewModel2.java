package app.core;

import android.app.Application;

/**
 * Adds nothing to UserViewModel; the constructor only forwards the application.
 */
public class AppViewModel2 extends UserViewModel {

    public AppViewModel2(Application application) {
        super(application);
    }

}
