/*
 * Single constructor that forwards the Application, so it can be built wherever UserViewModel can.
 */
package app.core;

import android.app.Application;

/**
 * Adds nothing to UserViewModel and only passes the application through.
 */
public class FingerprintViewModel extends UserViewModel {
    public FingerprintViewModel( Application application ) {
        super(application);
    }
}
