/*
 * Fixed fallbacks for the MQTT client settings. Only the broker URI and port can be changed for a
 * run, through JVM system properties that are read again on every call.
 */
package app.core;

/**
 * Defaults of the MQTT settings, used until the server config (AppPrefs.saveConfig) stores its own.
 */
public final class AppConstants {

    /**
     * The broker host; the system property "messenger.mqtt.uri" (e.g. tcp://127.0.0.1) points a run
     * at another broker.
     */
    public static String getMqttServerUri() {
        return System.getProperty("messenger.mqtt.uri", "tcp://mqtt.service.example");
    }

    public static int getMqttDefaultPort() {
        // Integer.getInteger returns 1883 when the property is absent or is not a valid integer.
        return Integer.getInteger("messenger.mqtt.port", 1883);
    }

    public static int getMqttDefaultQos() {
        // QoS 1 is MQTT's at-least-once delivery level, so the same message can arrive more than
        // once.
        return 1;
    }

    /** The receiver suffix of re-broadcast messages that name no action. */
    public static String defaultAction() {
        return "default";
    }

    public static boolean defaultSendAck() {
        return true;
    }

    public static boolean defaultReconnected() {
        return true;
    }

    public static boolean defaultCleanSession() {
        return false;
    }

    /** The ACK of each message is published retained. */
    public static boolean defaultRetained() {
        return true;
    }

    public static boolean defaultSendAckMiss() {
        return true;
    }
}
