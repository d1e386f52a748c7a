/*
 * One instance is created per MQTT call, holding that call's action type and, for ACK actions, the
 * smsNo it concerns. Successes move the connection chain in MqttConnectionService forward or clear
 * a stored ACK miss; failures matter only for SendAck.
 */
package app.core;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Hears how one MQTT action ended: a connect goes on to subscribe, a subscribe re-sends the missed
 * ACKs, a failed ACK is kept in tbl_ackmiss and a re-sent one leaves it.
 */
public class MqttActionCallback implements IMqttActionListener {
    private final Context context;
    private final ActionType action;
    private final String clientHandle;
    private final String smsNo;

    public MqttActionCallback(Context context, ActionType action, String clientHandle, String smsNo) {
        this.context = context;
        this.action = action;
        this.clientHandle = clientHandle;
        this.smsNo = smsNo;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // DISCONNECT and SendAck successes, and any other type, reach the default branch and do
        // nothing.
        switch (action) {
            case CONNECT:
                MqttConnectionService.subscribe(context);
                break;
            case SUBSCRIBE:
                MqttConnectionService.onSubscribed(context);
                break;
            case RetrySendAck:
                NotificationStore.getInstance(context).deleteAckMiss(smsNo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // Every other failure, a failed connect included, is dropped; for SendAck the smsNo is
        // taken off TimeConstants.pendingList and then handed to scheduleAck.
        if (action == ActionType.SendAck) {
            TimeConstants.pendingList.remove(smsNo);
            NotificationStore.getInstance(context).scheduleAck(smsNo);
        }
    }
}
