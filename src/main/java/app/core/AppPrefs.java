/*
 * Keeps the app's SharedPreferences handles in static fields, along with readers and writers for
 * the server config, MQTT flags, encrypted strings and the unread badge. The constructor opens
 * five preference files, shares two of them with Prefs and AppPreferences, and builds the cipher.
 * Static methods read those static fields, so an AppPrefs must be built before any of them is
 * called; otherwise the fields are still null and the calls throw NullPointerException. saveConfig
 * copies a server config result into configPrefs, and the MQTT getters read it back. When a key is
 * absent, those getters fall back to AppConstants defaults or false.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.gallaren.messenger.data.remote.restApi.model.LastConfigResponse;
import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class AppPrefs {

    /**
     * Static handles are reassigned on every constructor call, so a later AppPrefs replaces them
     * for all static callers.
     */
    public static SharedPreferences configPrefs;
    public static SharedPreferences defaultPrefs;
    public static SharedPreferences settingsPrefs;
    public static SharedPreferences clientPrefs;

    /**
     * Holds only the update flags read by isUpdate and isUpdateAvailable.
     */
    public static  SharedPreferences flagPrefs ;

    //region --- Fields ---
    public final Context context;
    /**
     * Used by getSecureString to decrypt values from defaultPrefs on API 18 and later.
     */
    public final RsaKeyStoreCipher cipher;
    //endregion

    public AppPrefs(Context context) {
        this.context=context;
         defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
         clientPrefs = context.getSharedPreferences("CurrentClient", Context.MODE_PRIVATE);
        flagPrefs = context.getSharedPreferences("FlagUpdate", Context.MODE_PRIVATE);
         settingsPrefs = context.getSharedPreferences("mySettings", Context.MODE_PRIVATE);
         configPrefs = context.getSharedPreferences("PREF_CONFIG", Context.MODE_PRIVATE);
        // Prefs and AppPreferences get the same instances, so they see this class's writes at
        // once.
        Prefs.preferences = defaultPrefs;
        AppPreferences.preferences = settingsPrefs;
        cipher = new RsaKeyStoreCipher(this.context);
    }

    public static boolean isUpdate() {
        boolean result = true;
        // Unlike the other flags, a missing key gives true here; only a stored false changes the
        // result.
        if (flagPrefs.contains("IsUpdate")) {
            result = flagPrefs.getBoolean("IsUpdate", result);
        }
        return result;
    }

    public static boolean isUpdateAvailable() {

        boolean result = false;
        if (flagPrefs .contains("UpdateAvailable")) {
            result = flagPrefs.getBoolean("UpdateAvailable",result);
        }
        return result;
    }

    /**
     * All fields go into one editor, so readers see the whole new config together rather than part
     * of it. The server sends most flags as ints, and only exactly 1 becomes true, so both 0 and 2
     * store false.
     */
    public final void saveConfig(LastConfigResponse.Result config) {
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putInt("smsbm_UpdateMandatory", config.getUpdateMandatory());
        editor.putInt("smsbm_Count_Min_RetriveMessage", config.getRetriveMessageMinCount());
        editor.putInt("smsbm_Count_Max_RetriveMessage", config.getRetriveMessageMaxCount());
        editor.putString("smsbm_SyncAppVersion_Server_Url", config.getSyncAppVersionUrl());
        editor.putString("smsbm_CheckApp_Server_Url", config.getCheckAppVersionUrl());
        editor.putString("smsbm_Reg_Server_Url", config.getRegistrationUrl());
        editor.putString("smsbm_Request_Server_Url", config.getRegistrationRequestUrl());
        editor.putString("smsbm_Request_RetriveMessage_Server_Url", config.getRetrieveMessageRequestUrl());
        editor.putString("smsbm_Request_Manage_Server_Url", config.getRequestManagementUrl());
        editor.putString("smsbm_Response_Server_Url", config.getResponseUrl());
        editor.putString("smsbm_LastVersion_Url", config.getLastVersionUrl());
        editor.putInt("smsbm_SmsBMTimeout", config.getTimeout());
        editor.putInt("mqtt_RealtimeJobService_Interval", config.getRealtimeJobServiceInterval());
        editor.putInt("mqtt_SubscribeTimeout", config.getMqttSubscribeTimeout());
        editor.putInt("mqtt_DefaultQos", config.getMqttDefaultQos());
        editor.putInt("mqtt_DefaultTimeOut", config.getMqttDefaultTimeOut());
        editor.putInt("mqtt_DefaultKeepAlive", config.getMqttDefaultKeepAlive());
        editor.putBoolean("mqtt_DefaultRetained", config.getMqttDefaultRetained() == 1);
        editor.putInt("mqtt_DefaultPort", config.getMqttDefaultPort());
        editor.putString("mqtt_ServerUri", config.getMqttServerUri());
        editor.putBoolean("mqtt_DefaultCleanSession", config.getMqttDefaultCleanSession() == 1);
        editor.putInt("smsbm_PayamresanConfigId", config.getId());
        editor.putString("smsbm_PublicKey", config.getPublicKey());
        editor.putInt("mqtt_DisconnectMqtt_Interval", config.getMqttDisconnectInterval());
        editor.putString("mqtt_SubscribeServiceUri", config.getMqttSubscriptionUri());
        editor.putString("smsbm_PayamresanConfig_Server_Url", config.getConfigUrl());

        // A timeout of 0 from the server is replaced with TimeConstants.SECOND_MILLIS; any other
        // value, including a negative one, is stored unchanged.
        int splashTimeout = config.getSplashTimeout();
        if (splashTimeout == 0)
            splashTimeout = TimeConstants.SECOND_MILLIS.intValue();
        editor.putInt("Splash_Time_Out", splashTimeout);


        editor.putBoolean("mqtt_SendAck", config.getMqttSendAck() == 1);
        editor.putBoolean("mqtt_SendAckMiss", config.getMqttSendAckMiss() == 1);
        editor.putBoolean("mqtt_Wait_DisconnectMqtt", config.getMqttWaitDisconnect() == 1);
        editor.putBoolean("mqtt_DisconnectMqtt_Flag", config.getMqttDisconnectFlag() == 1);
        editor.putString("smsbm_SurveyAnswer_Server_Url", config.getSurveyAnswerUrl());
        editor.putBoolean("mqtt_DefaultReconnected", config.getAutoReconnect() == 1);
        editor.putString("smsbm_PayamresanDateConfig_Server_Url", config.getDateConfigUrl());

        // apply updates the in-memory values immediately and writes to disk in the background, so
        // getters called right after this see the new config.
        editor.apply();

        // A zero interval only skips scheduling; nothing here cancels a schedule made by an
        // earlier call.
        if (config.getRealtimeJobServiceInterval() != 0) {
            FallbackReceiver.schedule(context);
        }
    }

    /**
     * A null map is still written, as the JSON of JsonNull.INSTANCE, so "CSIDD" holds a value after
     * every call.
     */
    public static void saveCsidMap(Map<Integer, String> csidMap) {
        SharedPreferences.Editor editor = configPrefs.edit();
        Gson jsonConverter = new Gson();
        // Gson writes the Integer keys as JSON property names, e.g. {1: "a"} becomes {"1":"a"}.
        editor.putString("CSIDD", csidMap == null ? jsonConverter.toJson(JsonNull.INSTANCE) : jsonConverter.toJson(csidMap,csidMap.getClass()));
        editor.apply();
    }

    /**
     * As in saveCsidMap, a null map is stored as the JSON of JsonNull.INSTANCE under "CIDD".
     */
    public static void saveCidMap(Map<Integer, Short> cidMap) {
        SharedPreferences.Editor editor = configPrefs.edit();
        Gson jsonConverter = new Gson();
        editor.putString("CIDD", cidMap == null ? jsonConverter.toJson(JsonNull.INSTANCE) : jsonConverter.toJson(cidMap,cidMap.getClass()));
        editor.apply();
    }

    /**
     * Stays false until saveConfig has stored getMqttWaitDisconnect.
     */
    public static boolean isMqttWaitDisconnect(){
        boolean result = false;
        if (AppPrefs.configPrefs.contains("mqtt_Wait_DisconnectMqtt")) {
            result = AppPrefs.configPrefs.getBoolean("mqtt_Wait_DisconnectMqtt", result);
        }
        return result;
    }

    // Stored values are encrypted from API 18 on.
    public final String getSecureString(String key) {
        String value = defaultPrefs.getString(key, "");
        // An absent or empty value returns "" without calling the cipher. The version test matches
        // ApiLevel.IS_LEGACY_SDK, so below API 18 the stored text is returned as it is.
        if (!TextUtils.isEmpty(value)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return value;
            } else {
                return cipher.decrypt(value);
            }
        } else {
            return "";
        }
    }

    /**
     * Reads clientPrefs rather than configPrefs, and returns false when the key is absent.
     */
    public static boolean isMqttDisconnectRunning() {
        boolean result = false;
        if (clientPrefs.contains("mqttDisconnectRunningFlag")) {
            result = clientPrefs.getBoolean("mqttDisconnectRunningFlag", result);
        }
        return result;
    }

    public  static boolean isMqttSendAck() {
        // Before any saveConfig the AppConstants default is used; after one, the stored server
        // value wins. The other getters with AppConstants defaults follow the same pattern.
        boolean result = AppConstants.defaultSendAck();
        if (AppPrefs.configPrefs.contains("mqtt_SendAck")) {
            result = AppPrefs.configPrefs.getBoolean("mqtt_SendAck", result);
        }
        return result;
    }

    public static  boolean isMqttDefaultReconnected() {
        boolean result = AppConstants.defaultReconnected();
        if (configPrefs.contains("mqtt_DefaultReconnected")) {
            result = configPrefs.getBoolean("mqtt_DefaultReconnected", result);
        }
        return result;
    }

    public static  boolean isMqttDefaultCleanSession() {
        boolean result = AppConstants.defaultCleanSession();
        if (configPrefs.contains("mqtt_DefaultCleanSession")) {
            result = configPrefs.getBoolean("mqtt_DefaultCleanSession", result);
        }
        return result;
    }

    public static  boolean isMqttDisconnectFlag() {
         boolean result = false;
        if (configPrefs.contains("mqtt_DisconnectMqtt_Flag")) {
            result = configPrefs.getBoolean("mqtt_DisconnectMqtt_Flag", result);
        }
        return result;
    }

    public static boolean isMqttDefaultRetained() {
        boolean result = AppConstants.defaultRetained();
        if (AppPrefs.configPrefs.contains("mqtt_DefaultRetained")) {
            result = AppPrefs.configPrefs.getBoolean("mqtt_DefaultRetained", result);
        }
        return result;
    }

    public static boolean isMqttSendAckMiss() {
        boolean result = AppConstants.defaultSendAckMiss();
        if (AppPrefs.configPrefs.contains("mqtt_SendAckMiss")) {
            result = AppPrefs.configPrefs.getBoolean("mqtt_SendAckMiss", result);
        }
        return result;
    }


    /**
     * Reads "mqttDisconnectFlag", a different key from the "mqtt_DisconnectMqtt_Flag" that
     * saveConfig writes, so this getter and isMqttDisconnectFlag can return different values.
     */
    public static boolean isLegacyMqttDisconnectFlag() {
        boolean result = false;
        if (configPrefs.contains("mqttDisconnectFlag")) {
            result = configPrefs.getBoolean("mqttDisconnectFlag", result);
        }
        return result;
    }

    /**
     * A missing count is treated as 0. For example, 3 becomes 2 and the badge shows 2, while 1
     * becomes 0 and the badge is removed. The stored count is not clamped, so a first call stores
     * -1 and removes the badge.
     */
    public final void decrementUnreadBadge() {
        try {
            SharedPreferences.Editor editor = clientPrefs.edit();
            int value;
            value = clientPrefs.contains("UNREADMESSAGEBADGE")
                    ? clientPrefs.getInt("UNREADMESSAGEBADGE", 0) : 0;
            value--;

            editor.putInt("UNREADMESSAGEBADGE", value);
            editor.apply();

            if (value <= 0) {
                ShortcutBadger.removeCount(context);
            } else {
                ShortcutBadger.applyCount(context, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
