/*
 * Connecting, subscribing and the follow-up steps form a chain through MqttActionCallback: a
 * successful connect leads to subscribe, and a successful subscribe leads to onSubscribed, which
 * may re-send failed ACKs and start a timed disconnect. All steps share the static client, so
 * subscribe, resendAckMisses and the timer's disconnect expect connect to have created it already.
 * onStartCommand starts the chain only when the device has a client id and the client is missing
 * or disconnected.
 */
package app.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.gallaren.messenger.data.local.database.model.AckMiss;
import com.gallaren.messenger.mqtt.MqttCallbackHandler;
import com.gallaren.messenger.mqtt.MqttTraceCallback;
import com.gallaren.messenger.mqtt.ResponseAckClient;
import com.google.gson.Gson;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Keeps the MQTT connection: connects to the broker of the server config (AppConstants until one is
 * stored) as the registered client ("Client" in the client prefs, the id the device registered with),
 * subscribes to the topic of that client id and hands arriving messages to MqttCallbackHandler.
 */
public class MqttConnectionService extends Service {

    /** Counts down to the disconnect of mqtt_DisconnectMqtt_Flag; an arriving message cancels it. */
    public static CountDownTicker disconnectTimer;
    /**
     * Shared by the service and the static steps; replaced only when the broker URI changes.
     */
    static MqttAndroidClient client;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (getClientId().equals("")) {
            // Not registered yet: there is no client to connect as.
            stopSelf();
            return START_NOT_STICKY;
        }
        // A start while already connected does not reconnect; only the foreground service is
        // started again.
        if (client == null || !client.isConnected()) {
            connect(getApplicationContext());
        }
        // The ongoing notification of the push service, with its stop action.
        startService(new Intent(this, PayamresanForegroundService.class).setAction("payamresan.action.start"));
        // START_STICKY asks Android to recreate the service after it is killed, which runs the
        // client-id check again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static String getClientId() {
        return AppPrefs.clientPrefs.getString("Client", "");
    }

    /** The device's own topic, named after its client id. */
    public static String getTopic() {
        return getClientId();
    }

    static void connect(Context context) {
        // The broker URI and port from NotificationStore are joined with a colon; the check below
        // compares this string to decide whether to reuse the client.
        String serverUri = NotificationStore.getMqttServerUri() + ":" + NotificationStore.getMqttDefaultPort();
        // One client per broker: a second client with the same id would push the first one off.
        if (client == null || !client.getServerURI().equals(serverUri)) {
            client = new MqttAndroidClient(context, serverUri, getClientId());
            client.setCallback(new MqttCallbackHandler(context, client));
            client.setTraceCallback(new MqttTraceCallback());
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // Clean session, reconnect, keep-alive and timeout come from the prefs; keep-alive
        // defaults to 60 and timeout to 30 when unset, both counted in seconds by
        // MqttConnectOptions.
        options.setCleanSession(AppPrefs.isMqttDefaultCleanSession());
        options.setAutomaticReconnect(AppPrefs.isMqttDefaultReconnected());
        options.setKeepAliveInterval(AppPrefs.configPrefs.getInt("mqtt_DefaultKeepAlive", 60));
        options.setConnectionTimeout(AppPrefs.configPrefs.getInt("mqtt_DefaultTimeOut", 30));
        try {
            // MqttActionCallback handles success as CONNECT, which calls subscribe; an
            // MqttException here is only printed, so the chain stops.
            client.connect(options, null, new MqttActionCallback(context, ActionType.CONNECT, serverUri + getClientId(), ""));
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    static void subscribe(Context context) {
        try {
            // Subscribes to the device topic with the stored default QoS; this must follow a
            // connect, since it uses the static client.
            client.subscribe(getTopic(), NotificationStore.getMqttDefaultQos(), null,
                    new MqttActionCallback(context, ActionType.SUBSCRIBE, getTopic(), ""));
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    static void onSubscribed(Context context) {
        // Each follow-up has its own prefs switch, and the ACK re-send starts before the
        // disconnect timer.
        if (AppPrefs.isMqttSendAckMiss()) {
            resendAckMisses(context);
        }
        if (AppPrefs.isMqttDisconnectFlag()) {
            startDisconnectTimer(context);
        }
    }

    // Publishes the ACK of every message whose ACK failed before; each one that gets through
    // leaves tbl_ackmiss.
    static void resendAckMisses(Context context) {
        Gson gson = new Gson();
        for (AckMiss miss : NotificationStore.getInstance(context).getAckMisses()) {
            ResponseAckClient ack = new ResponseAckClient(miss.getSmsNo(), getClientId(), ViewCache.DateConfig.currentTimestamp());
            try {
                // Each ACK goes to Main/ACK as JSON with QoS 1 and the retained flag set, and
                // carries its own smsNo, so its success removes exactly that tbl_ackmiss row.
                client.publish("Main/ACK", gson.toJson(ack).getBytes(), 1, true, null,
                        new MqttActionCallback(context, ActionType.RetrySendAck, getTopic(), miss.getSmsNo()));
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    static void startDisconnectTimer(final Context context) {
        // Cancelling the previous timer keeps a single countdown, so a repeated subscription
        // restarts the delay instead of stacking disconnects.
        if (disconnectTimer != null) {
            disconnectTimer.cancel();
        }
        // mqttDisconnectRunningFlag tracks the timer in the client prefs: true from the start,
        // false once it finishes.
        setDisconnectRunning(true);
        disconnectTimer = new CountDownTicker(NotificationStore.getMqttDisconnectInterval()) {
            @Override
            public void onTick() {
            }

            @Override
            public void onFinish() {
                setDisconnectRunning(false);
                try {
                    client.disconnect(null, new MqttActionCallback(context, ActionType.DISCONNECT, getTopic(), ""));
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static void setDisconnectRunning(boolean running) {
        SharedPreferences.Editor editor = AppPrefs.clientPrefs.edit();
        editor.putBoolean("mqttDisconnectRunningFlag", running);
        editor.apply();
    }
}
