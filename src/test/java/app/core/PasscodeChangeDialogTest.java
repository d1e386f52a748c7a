/*
 * Tests the passcode dialog opened from MainActivity's menu against a user row written straight
 * into the database. setUp encrypts every field with the digest of the phone number alone, which
 * is the key while no password is set, then inserts the row and starts MainActivity. Each step
 * opens the dialog, fills its three fields and presses a button, then polls the stored row until
 * the password changes. It then checks that the password is the salted hash and that the other
 * fields decrypt under the digest of the phone number plus that hash. The static await helper is
 * also used by other tests.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.local.database.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * J8: the main screen's menu opens the passcode dialog, which sets, changes (old one checked) and
 * removes the passcode, re-encrypting the user row for each new key.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeChangeDialogTest {
    private static final String PHONE = "09120000000";
    private static final String IMEI = "356938035643809";
    private static final String TEL = "09351112233";

    private UserInfoDao dao;
    private MainActivity activity;

    @Before
    public void setUp() {
        // A fresh AppComponent in every test gives each test its own database.
        AppComponent.instance = new AppComponent(RuntimeEnvironment.getApplication());
        dao = AppComponent.instance.database.userInfoDao();
        // With no password the key is the digest of the phone number alone; after a passcode is
        // set, the assertions switch to the digest of the phone number plus the stored password
        // hash.
        String key = HashUtil.digest(PHONE);
        UserInfo info = new UserInfo();
        info.setPhonenumber(PHONE);
        info.setPassword("");
        info.setIMEI(StringCipher.encrypt(IMEI, key));
        info.setSimID(StringCipher.encrypt("8998", key));
        info.setTelNumber(StringCipher.encrypt(TEL, key));
        info.setOtpCode(StringCipher.encrypt("123456", key));
        info.setSmsStatus(StringCipher.encrypt("3", key));
        info.setKeyEnDe(StringCipher.encrypt("", key));
        info.setNotify_messagetype(StringCipher.encrypt("1", key));
        dao.insert(info);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void setChangeAndRemovePasscode() throws Exception {
        // set: no old password is asked for
        Dialog dialog = openDialog();
        // The field that submit fills with the old password is hidden, because no password exists
        // yet.
        assertEquals(View.GONE, dialog.findViewById(0x7F09026D).getVisibility());
        submit(dialog, "", "1234", "1234", R.id.submitButton);
        // The dialog writes on io threads, so the row is polled until its password is no longer
        // empty.
        awaitPassword(p -> !p.isEmpty());
        assertEquals("رمز ورود به سیستم تغییر کرد", ShadowToast.getTextOfLatestToast());
        UserInfo info = dao.getLatestUserInfo().blockingFirst();
        // The stored password is HashUtil.hash of the entered code with the salt stored on the
        // same row.
        assertEquals(HashUtil.hash("1234", info.getSalt()), info.getPassword());
        // The IMEI was re-encrypted: it now decrypts only with the digest of the phone number plus
        // the new hash.
        assertEquals(IMEI, StringCipher.decrypt(info.getIMEI(), HashUtil.digest(PHONE + info.getPassword())));

        // change: a wrong old password is refused, the right one lets the new one in
        dialog = openDialog();
        submit(dialog, "9999", "5678", "5678", R.id.submitButton);
        // This is asserted without waiting, so the error text for a wrong old password is already
        // set when the click returns, and the dialog stays usable for the next submit.
        assertEquals("رمز ورود قبلی اشتباه است", ((TextView) dialog.findViewById(0x7F090014)).getText().toString());
        submit(dialog, "1234", "5678", "5678", R.id.submitButton);
        // info is the row read after the first set, so waiting for a different password shows that
        // the second submit on the same dialog was stored.
        awaitPassword(p -> !p.equals(info.getPassword()));
        UserInfo changed = dao.getLatestUserInfo().blockingFirst();
        assertEquals(HashUtil.hash("5678", changed.getSalt()), changed.getPassword());
        assertEquals(IMEI, StringCipher.decrypt(changed.getIMEI(), HashUtil.digest(PHONE + changed.getPassword())));

        // remove: the old password is checked, then the row goes back to the key without one
        dialog = openDialog();
        // The cancel button with both new fields empty removes the passcode once the old one
        // matches.
        submit(dialog, "5678", "", "", R.id.cancelButton);
        awaitPassword(String::isEmpty);
        UserInfo removed = dao.getLatestUserInfo().blockingFirst();
        // A null salt and the IMEI decrypting under the phone-only digest show that the row went
        // back to the key with no password.
        assertNull(removed.getSalt());
        assertEquals(IMEI, StringCipher.decrypt(removed.getIMEI(), HashUtil.digest(PHONE)));
        // The removal toast follows the write, so it is awaited rather than asserted at once.
        await(() -> "رمز ورود به سیستم حذف شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewPasscodeKeepsTheTelephoneNumberAndTheLastNotifiedMessageNumber() throws Exception {
        String messageKey = MessagesFragmentTest.MESSAGE_KEY;
        // A message key is stored under the phone-only key so the test can check that it survives
        // re-keying.
        dao.updateKeyEnDe(StringCipher.encrypt(messageKey, HashUtil.digest(PHONE))).blockingGet();
        // a notification stores its message number under the message key
        SurveyFragmentTest.resetStore();
        // saveNotifyType stores the message number encrypted under the message key, not under the
        // user key. The await confirms the store has reached the database before the passcode is
        // set.
        NotificationStore.getInstance(RuntimeEnvironment.getApplication()).saveNotifyType("501");
        await(() -> "501".equals(StringCipher.decrypt(dao.getLatestUserInfo().blockingFirst().getNotify_messagetype(), messageKey)));

        submit(openDialog(), "", "1234", "1234", R.id.submitButton);
        awaitPassword(p -> !p.isEmpty());
        UserInfo info = dao.getLatestUserInfo().blockingFirst();
        // The telephone number and the message key move to the new key, while notify_messagetype
        // still decrypts with the unchanged message key.
        assertEquals(TEL, StringCipher.decrypt(info.getTelNumber(), HashUtil.digest(PHONE + info.getPassword())));
        assertEquals(messageKey, StringCipher.decrypt(info.getKeyEnDe(), HashUtil.digest(PHONE + info.getPassword())));
        assertEquals("501", StringCipher.decrypt(info.getNotify_messagetype(), messageKey));
        SurveyFragmentTest.resetStore();
    }

    private Dialog openDialog() {
        // The previous dialog is remembered so that the await waits for the newly opened one and
        // not for the one left from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity).clickMenuItem(R.id.action_passcode);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog dialog, String old, String password, String repeat, int button) {
        ((EditText) dialog.findViewById(0x7F09026D)).setText(old);
        ((EditText) dialog.findViewById(0x7F09026F)).setText(password);
        ((EditText) dialog.findViewById(0x7F090270)).setText(repeat);
        // The button chosen decides the action: submitButton sets or changes the passcode, and
        // cancelButton removes it.
        dialog.findViewById(button).performClick();
    }

    private void awaitPassword(java.util.function.Predicate<String> done) {
        // Each poll reads the latest row afresh with blockingFirst.
        await(() -> done.test(dao.getLatestUserInfo().blockingFirst().getPassword()));
    }

    /** The dialog reads and writes on io threads and answers on the main looper. */
    static void await(BooleanSupplier done) {
        // The deadline is 10 s, after which the assertion fails with "timed out". Each round runs
        // what io threads have posted to the main looper and then sleeps 20 ms. The final idle
        // runs anything posted by the work that met the condition.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
