/*
 * Opens the notification settings from MainActivity's menu and checks how its switches are loaded,
 * refused, sent and stored. Setup starts a local API stub and points the client at it through a
 * system property. It then writes one UserInfo row whose fields are encrypted with a digest of the
 * phone number, and builds the main activity. The open helper launches SettingsActivity from the
 * menu's started intent and waits until its SettingsUpdater view model has a key. After that,
 * switch clicks act on loaded state, and Back sends the change to the stub, which records it per
 * device id.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.lifecycle.ViewModelProvider;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.local.database.model.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.ApiServer;

/**
 * J28: the main screen's menu opens the notification settings; a changed delivery switch is sent
 * to the API stand-in on Back, stored encrypted and shown again; forbidden combinations are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static final String PHONE = "09120000000";
    /**
     * Exact content text of the refusal dialog, compared in assertRefused.
     */
    private static final String REFUSED = "به صورت همزمان نمیتوانید دریافت پیامک و دریافت از طریق پیام رسان را غیرفعال نمایید";

    private ApiServer server;
    private UserInfoDao dao;
    private MainActivity main;
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        // Port 0 leaves the choice of a free port to the stub, and baseUrl reports the actual
        // address back.
        server = ApiServer.start(0);
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // the device's default notification sound, which the ringtone row names
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Permissions are granted before AppComponent is built and the device id read.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppComponent.instance = new AppComponent(app);
        deviceId = AppComponent.instance.device.getDeviceId();
        // Entering the device id in the stub's device map marks this device as registered before
        // any settings request is sent.
        server.devices.put(deviceId, new JsonObject());
        AppPrefs.clientPrefs.edit().putString("MobileNo", PHONE).commit();
        dao = AppComponent.instance.database.userInfoDao();
        // All encrypted fields of the row share this key; the test later decrypts the stored
        // status with the same digest.
        String key = HashUtil.digest(PHONE);
        UserInfo info = new UserInfo();
        info.setPhonenumber(PHONE);
        info.setPassword("");
        info.setKeyEnDe(StringCipher.encrypt("message-key", key));
        info.setOtpCode(StringCipher.encrypt("123456", key));
        // The row starts with both delivery switches shown on, which the first test checks before
        // turning push off.
        info.setSmsStatus(StringCipher.encrypt("3", key));
        info.setHas_Image(StringCipher.encrypt("1", key));
        info.setHas_Message(StringCipher.encrypt("1", key));
        info.setHas_OtherMessage(StringCipher.encrypt("1", key));
        dao.insert(info);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiClientProvider.BASE_URL_PROPERTY);
        server.stop();
        AppComponent.instance.database.close();
        AppComponent.instance = null;
    }

    @Test
    public void pushOffIsSentStoredEncryptedAndShownAgain() throws Exception {
        SettingsActivity activity = open();
        SettingsActivity.NotificationSettingsFragment fragment = fragment(activity);
        assertTrue(fragment.smsSwitch.isChecked());
        // performClick takes the preference screen as its argument and flips the switch the way a
        // user tap would.
        fragment.pushSwitch.performClick(fragment.getPreferenceScreen());
        assertFalse(fragment.pushSwitch.isChecked());

        activity.onBackPressed();
        // Back sends the change and finishes the screen; waiting for isFinishing ensures the stub
        // has recorded the request first.
        PasscodeChangeDialogTest.await(activity::isFinishing);
        JsonObject sent = server.settings.get(deviceId);
        // With push off and SMS on, the request carries smsStatus 0.
        assertEquals(0, sent.get("smsStatus").getAsInt());
        assertEquals(PHONE, sent.get("mobileNo").getAsString());
        // fk is the hash of the row's OTP code followed by the phone number, so the stub can match
        // the request to this user.
        assertEquals(HashUtil.hash("123456" + PHONE), sent.get("fk").getAsString());
        assertEquals("عملیات بروزرسانی اطلاعات ، با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        String stored = dao.getLatestUserInfo().blockingFirst().getSmsStatus();
        // The stored value differs from plaintext "0" but decrypts to it with the phone digest,
        // which shows the update was encrypted before it was saved.
        assertNotEquals("0", stored);
        assertEquals("0", StringCipher.decrypt(stored, HashUtil.digest(PHONE)));

        // the switches' own preferences are dropped: the next screen shows the stored row
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        fragment = fragment(open());
        assertTrue(fragment.smsSwitch.isChecked());
        assertFalse(fragment.pushSwitch.isChecked());
    }

    @Test
    public void bothDeliveriesOrAlarmAndVibrateOffAreRefused() {
        SettingsActivity.NotificationSettingsFragment fragment = fragment(open());
        fragment.pushSwitch.performClick(fragment.getPreferenceScreen());
        // Turning SMS off while push is already off would disable both deliveries; the click is
        // refused and both switches keep their earlier state.
        fragment.smsSwitch.performClick(fragment.getPreferenceScreen());
        assertRefused();
        assertTrue(fragment.smsSwitch.isChecked());
        assertFalse(fragment.pushSwitch.isChecked());

        fragment.alarmSwitch.performClick(fragment.getPreferenceScreen());
        fragment.vibrateSwitch.performClick(fragment.getPreferenceScreen());
        // With alarm and vibrate both off, the master click is refused too and master stays on.
        fragment.masterSwitch.performClick(fragment.getPreferenceScreen());
        assertRefused();
        assertTrue(fragment.masterSwitch.isChecked());
    }

    @Test
    public void oneSwitchOnAndAnotherOffIsSent() {
        // Vibrate is preset off, so the click below turns it on while push is turned off.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("appVibrate", false).commit();
        SettingsActivity activity = open();
        SettingsActivity.NotificationSettingsFragment fragment = fragment(activity);
        fragment.vibrateSwitch.performClick(fragment.getPreferenceScreen());
        fragment.pushSwitch.performClick(fragment.getPreferenceScreen());

        activity.onBackPressed();
        PasscodeChangeDialogTest.await(activity::isFinishing);
        // The vibrate change does not affect the status sent; push off alone yields smsStatus 0.
        assertEquals(0, server.settings.get(deviceId).get("smsStatus").getAsInt());
    }

    @Test
    public void masterSwitchStaysUsable() {
        SettingsActivity.NotificationSettingsFragment fragment = fragment(open());
        fragment.masterSwitch.performClick(fragment.getPreferenceScreen());
        assertTrue(fragment.masterSwitch.isEnabled());

        // opened while master is off: it can be turned on again
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("switch_Notify", false).commit();
        fragment = fragment(open());
        assertTrue(fragment.masterSwitch.isEnabled());
        fragment.masterSwitch.performClick(fragment.getPreferenceScreen());
        assertTrue(fragment.masterSwitch.isChecked());
        // Turning master back on also enables the alarm switch again.
        assertTrue(fragment.alarmSwitch.isEnabled());
    }

    private SettingsActivity open() {
        // Clicking the menu item only records the intent; the activity is then built from that
        // intent by hand.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SettingsUpdater viewModel = new ViewModelProvider(activity).get(SettingsUpdater.class);
        // The fragment reads the key the view model loads in the background, so tests must not
        // touch switches until it is set.
        PasscodeChangeDialogTest.await(() -> viewModel.key != null);
        return activity;
    }

    private static SettingsActivity.NotificationSettingsFragment fragment(SettingsActivity activity) {
        // The preference fragment is looked up in the framework fragment manager, not the support
        // one, by the container id.
        return (SettingsActivity.NotificationSettingsFragment) activity.getFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    private static void assertRefused() {
        // Takes the most recent dialog, so the check always applies to the last refusal shown.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(REFUSED, dialog.getContentText());
        // Dismissing matters: if a later refusal opened no dialog, this old one would no longer be
        // showing and the isShowing check would fail.
        dialog.dismiss();
    }
}
