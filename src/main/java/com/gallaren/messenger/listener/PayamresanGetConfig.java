/*
 * On each broadcast it makes sure AppComponent exists and gives up when offline. It then builds a
 * LastConfigRequest from the client id, a digest of client id plus timestamp, the timestamp and
 * the stored config id. The call runs on the io scheduler; on success the config is saved, and
 * only then is MqttConnectionService started.
 */
package com.gallaren.messenger.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallaren.messenger.data.remote.restApi.model.LastConfigRequest;
import com.gallaren.messenger.data.remote.restApi.model.LastConfigResponse;

import app.core.AppComponent;
import app.core.AppPrefs;
import app.core.HashUtil;
import app.core.LastConfigMapper;
import app.core.MqttConnectionService;
import app.core.PayamResanApi;
import app.core.ViewCache;
import io.reactivex.schedulers.Schedulers;

/**
 * When connectivity returns, asks the server for its latest config, stores it (AppPrefs.saveConfig)
 * and has the MQTT service connect with it.
 */
public class PayamresanGetConfig extends BroadcastReceiver {

    /**
     * Static unwrap that returns the response's result unchanged.
     */
    public static LastConfigResponse.Result fromResponse(LastConfigResponse response) {
        return response.getResult();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A receiver can run before any screen has started, so the shared AppComponent is created
        // here if it is still missing.
        if (AppComponent.instance == null)
            AppComponent.instance = new AppComponent(context);
        final AppComponent component = AppComponent.instance;
        if (!component.isConnected()) {
            return;
        }
        String imei = MqttConnectionService.getClientId();
        String time = ViewCache.DateConfig.currentTimestamp();
        // The digest covers imei and time joined with nothing between them, and an absent
        // smsbm_PayamresanConfigId key sends 0.
        LastConfigRequest request = new LastConfigRequest(imei, HashUtil.digest(imei + time), time,
                AppPrefs.configPrefs.getInt("smsbm_PayamresanConfigId", 0));
        // onReceive returns before the request finishes, and errors are only printed.
        component.apiClient.api.create(PayamResanApi.class).getLastConfig(request)
                .subscribeOn(Schedulers.io())
                .map(response -> (LastConfigResponse.Result) LastConfigMapper.INSTANCE.apply(response))
                .subscribe(config -> {
                    component.preferences.saveConfig(config);
                    context.startService(new Intent(context, MqttConnectionService.class));
                }, Throwable::printStackTrace);
    }
}
