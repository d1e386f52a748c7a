/*
 * A flatMap step of the settings sync: each loaded settings map goes, with the updater this was
 * built with, to SettingsUpdater.applySettings, and the Publisher of PayamResanResponse it returns
 * takes the map's place downstream.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;

import java.util.Map;

import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

/**
 * Turns the loaded "current_" settings map into the update request that SettingsUpdater sends.
 */
final class SettingUpdateUseCase implements Function<Map<String, String>, Publisher<PayamResanResponse>> {
    private final SettingsUpdater updater;

    public SettingUpdateUseCase(SettingsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final Publisher<PayamResanResponse> apply(Map<String, String> settings) {
        return SettingsUpdater.applySettings(updater, settings);
    }
}
