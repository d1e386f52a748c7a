/*
 * Application subclass whose only start-up work is creating AppPrefs.
 */
package com.gallaren.messenger;

import android.app.Application;

import app.core.AppPrefs;

/**
 * Opens the preference files once per process, before any screen, service or receiver reads
 * AppPrefs' static handles.
 */
public class MessengerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The constructor's side effect is what matters; the new AppPrefs instance itself is not
        // kept.
        new AppPrefs(this);
    }
}
