package app.core;

import android.app.Application;

/**
 * Adds nothing to UserViewModel and only passes the application through.
 */
public class AppViewModel3 extends UserViewModel {
    public AppViewModel3( Application application ) {
        super(application);
    }
}
