package app.core;

/**
 * Defaults of the MQTT settings, used until the server config (AppPrefs.saveConfig) stores its own.
 */
public final class AppConstants {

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
