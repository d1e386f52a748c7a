/*
 * Shared, stateless error callback reached through instance. Each failure is logged at warn level
 * under the SettingsActivity tag with its stack trace, and nothing else happens.
 */
package app.core;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Logs a failure to load the stored settings; the switches then keep their saved values.
 */
final class LoadSettingsErrorConsumer implements Consumer<Throwable> {
    public static final LoadSettingsErrorConsumer instance = new LoadSettingsErrorConsumer();

    @Override
    public final void accept(Throwable e) {
        Log.w("SettingsActivity", "settings not loaded", e);
    }
}
