/*
 * Builds the app's shared services from the application context and exposes each as a final field:
 * preference handles, a Room database, the REST client and device identity. After a schema version
 * change with no migration, Room drops and recreates the tables of messenger.db, so stored rows
 * are lost. The static MQTT and update flags only delegate to AppPrefs. When a permission is
 * missing, the device and SIM readers return empty strings instead of throwing.
 */
package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.room.Room;

import com.gallaren.messenger.data.local.database.AppDatabase;

/**
 * The app's data manager: one shared instance, created by the first caller as
 * {@code new AppComponent(context)} and kept in {@link #instance}. It builds the Room database.
 */
public final class AppComponent {

    /**
     * The constructor never assigns this field, so it stays null until the code that creates the
     * object stores it here; a second construction leaves it unchanged.
     */
    public static AppComponent instance;

    public final Context context;
    public final AppDatabase database;
    // The REST client; its api field is the Retrofit instance the screens create their services from.
    public final ApiClientProvider apiClient;
    // Built here so that AppPrefs' static preference handles are set.
    public final AppPrefs preferences;
    // The device's identity: its id, model, OS version and SIM.
    public final DeviceInfo device;

    public AppComponent(Context context) {
        // Every object built below gets the application context, so none of them keeps a reference
        // to an activity the caller passed in.
        this.context = context.getApplicationContext();
        preferences = new AppPrefs(this.context);
        // The MQTT callbacks read and write rows on the main thread.
        database = Room.databaseBuilder(this.context, AppDatabase.class, "messenger.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        apiClient = new ApiClientProvider(this.context);
        device = new DeviceInfo(this.context);
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public boolean canReadSimInfo() {
        // Lets callers skip SIM reads early; getSerial and getSimId also catch the
        // SecurityException themselves when this permission is absent.
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when an su binary is present, i.e. the device is rooted.
     */
    public static boolean isRooted() {
        // Returns at the first path that exists, and the Superuser APK path counts as well as the
        // su binaries.
        for (String path : new String[] {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new java.io.File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // The MQTT flags, read from the config AppPrefs stores.
    public static boolean isMqttDisconnectFlag() {
        return AppPrefs.isMqttDisconnectFlag();
    }

    public static boolean isMqttDisconnectRunning() {
        return AppPrefs.isMqttDisconnectRunning();
    }

    public static boolean isMqttSendAck() {
        return AppPrefs.isMqttSendAck();
    }

    public static boolean isMqttWaitDisconnect() {
        return AppPrefs.isMqttWaitDisconnect();
    }

    public static boolean isMqttDefaultReconnected() {
        return AppPrefs.isMqttDefaultReconnected();
    }

    public static boolean isMqttDefaultCleanSession() {
        return AppPrefs.isMqttDefaultCleanSession();
    }

    public static boolean isMqttDefaultRetained() {
        return AppPrefs.isMqttDefaultRetained();
    }

    public static boolean isMqttSendAckMiss() {
        return AppPrefs.isMqttSendAckMiss();
    }

    public static boolean isUpdateAvailable() {
        return AppPrefs.isUpdateAvailable();
    }

    /**
     * Reads the id, model and OS version from the platform on every call; only the SimInfo wrapper
     * is created once.
     */
    public static final class DeviceInfo {
        private final Context context;
        public final SimInfo simInfo;

        DeviceInfo(Context context) {
            this.context = context;
            simInfo = new SimInfo((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        }

        /**
         * The id the device registers and subscribes under (Settings.Secure.ANDROID_ID).
         */
        @SuppressLint("HardwareIds")
        public String getDeviceId() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        public String getModel() {
            return Build.MODEL;
        }

        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        /**
         * The ICC id of the SIM in the given slot, or "" when there is none or it can't be read.
         */
        @SuppressLint({"MissingPermission", "HardwareIds"})
        public String getSimId(int slot) {
            try {
                SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
                // No active subscription in the slot and a null ICC id both give the empty string,
                // so this method never returns null.
                return info == null || info.getIccId() == null ? "" : info.getIccId();
            } catch (SecurityException e) {
                return "";
            }
        }
    }

    public static final class SimInfo {
        private final TelephonyManager telephony;

        SimInfo(TelephonyManager telephony) {
            this.telephony = telephony;
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public String getSerial() {
            try {
                String serial = telephony.getSimSerialNumber();
                // A null serial becomes the empty string, the same as getSimId.
                return serial == null ? "" : serial;
            } catch (SecurityException e) {
                return "";
            }
        }

        public String getOperator() {
            return telephony.getSimOperatorName();
        }
    }
}
