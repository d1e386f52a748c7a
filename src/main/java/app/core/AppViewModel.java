/*
 * Common superclass that passes the Application to AndroidViewModel, where subclasses read it back
 * with getApplication().
 */
package app.core;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Base of the app's view models; holds the Application.
 */
public abstract class AppViewModel extends AndroidViewModel {

    public AppViewModel(Application application) {
        super(application);
    }
}
