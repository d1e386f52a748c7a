/*
 * Handles MQTT messages by forwarding the raw payload as an app-internal broadcast instead of
 * processing it here. messageArrived clears the stored disconnect-running flag and parses the
 * payload only to read smsNo and action. It sends one ack per smsNo through sendAck, which reads
 * the smsNo and client id kept in fields, and then broadcasts the payload under an action name
 * built from the message's action. The static TimeConstants.pendingList guards against duplicate
 * acks and is emptied by deliveryComplete.
 */
package com.gallaren.messenger.mqtt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;


import app.core.ActionType;
import app.core.AppConstants;
import app.core.MqttActionCallback;
import app.core.MqttConnectionService;
import app.core.NotificationStore;
import app.core.PreferenceHolder;
import app.core.ProguardKeep;
import app.core.PushMessage;
import app.core.TimeConstants;
import app.core.ViewCache;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

@ProguardKeep
public class MqttEventCallback implements MqttCallback {

    IMqttAsyncClient mqttAsyncClient;
    /**
     * Application {@link Context}
     **/
    private final Context context;
    private final NotificationStore repository;
    public static final String MYPREFS = "mySettings";
    private static final String NEW_MESSAGE_ACTION = "com.bmc.mqtt.mmc.new.message";
    private Bitmap image;
    private String clientHandle;

    public MqttEventCallback(Context context, IMqttAsyncClient mqttAsyncClient) {
        this.context = context;
        this.mqttAsyncClient = mqttAsyncClient;
        repository = NotificationStore.getInstance(context);
    }

    /**
     * @see MqttCallback#connectionLost(Throwable)
     */
    @Override
    public void connectionLost(Throwable cause) {
    }

    /**
     * @see MqttCallback#messageArrived(String, MqttMessage)
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) { // called when a message arrives from the server that matches any
        if (NotificationStore.isMqttDisconnectFlag()) {
            try {
                // Only the stored running flag is cleared here; no countdown timer is cancelled.
                if (NotificationStore.isMqttDisconnectRunning()) {
                    SharedPreferences.Editor editor = PreferenceHolder.clientPrefs.edit();
                    editor.putBoolean("mqttDisconnectRunningFlag", false);
                    editor.apply();
                }
            } catch (Exception e) {
            }
        }

        Gson gson = new Gson();
        PushMessage msg;
        try {
            // Malformed JSON ends handling quietly, with no ack and no broadcast.
            msg = gson.fromJson(String.valueOf(message), PushMessage.class);
        } catch (JsonParseException e) {
            return;
        }
        // An empty payload parses to null and carries nothing to acknowledge or pass on.
        if (msg == null) {
            return;
        }

        smsNo = msg.smsNo;
        IMEI = MqttConnectionService.getClientId();

        // For an action "chat" the broadcast action becomes com.bmc.mqtt.mmc.new.message.for.chat;
        // a message without an action uses AppConstants.defaultAction().
        String callAction = NEW_MESSAGE_ACTION + ".for." + (msg.action == null ? AppConstants.defaultAction() : msg.action);

        Intent newMessageIntent = new Intent(callAction);
        // Setting the package limits delivery to this app's own receivers.
        newMessageIntent.setPackage(context.getPackageName());
        // The whole payload text is forwarded rather than the parsed object, so receivers parse it
        // themselves.
        newMessageIntent.putExtra("message", message.toString());

        try {
            // An ack is sent only when acks are enabled, smsNo is non-empty and the client is
            // connected, and only for an smsNo not already in pendingList.
            if (NotificationStore.isMqttSendAck() && smsNo != null && !smsNo.equals("") && mqttAsyncClient != null && mqttAsyncClient.isConnected()) {
                if (!TimeConstants.pendingList.contains(smsNo)) {
                    TimeConstants.pendingList.add(smsNo);
                    sendAck(mqttAsyncClient);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The broadcast goes out after the ack attempt whether or not the ack succeeded.
        context.sendBroadcast(newMessageIntent);
    }


    /**
     * @see MqttCallback#deliveryComplete(IMqttDeliveryToken)
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        try {
            // Any completed delivery empties the whole shared pendingList, re-enabling acks for
            // every smsNo.
            if (TimeConstants.pendingList.size() != 0)
                TimeConstants.pendingList.clear();
        } catch (Exception e) {
        }
    }

    private String smsNo = "";
    private String IMEI = "";

    /**
     * Publishes the ack JSON to Main/ACK with QoS 1 and the retained flag; if publishing throws,
     * the repository schedules the ack for this smsNo to be retried later.
     */
    private void sendAck(IMqttAsyncClient client) {
        try {
            Gson g = new Gson();
            ResponseAckClient ack = new ResponseAckClient(smsNo, IMEI, ViewCache.DateConfig.currentTimestamp());
            String jsonack = g.toJson(ack, ack.getClass());
            final MqttMessage message = new MqttMessage(jsonack.getBytes());
            message.setQos(NotificationStore.getMqttDefaultQos());

            message.setRetained(true);
            client.publish("Main/ACK", jsonack.getBytes(), 1, true, null, new MqttActionCallback(context, ActionType.SendAck, clientHandle, smsNo));
        } catch (Exception e) {
            repository.scheduleAck(smsNo);
        } finally {
        }
    }
}
