/*
 * Tests the unlock fragment of PasswordFingerprintActivity against a user row whose password is
 * HashUtil.hash of a known code with a new salt. start() launches the activity and waits until the
 * fragment has read the stored password; login() types a code and clicks the login button. A
 * success shows as MainActivity started with the stored hash as "current_password", the activity
 * finishing and "appLoginFlag" set to 1. A lock-out shows as finishing with no activity started
 * and the flag at 0. One test swaps the io scheduler through RxJavaPlugins, which tearDown resets.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.app.KeyguardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.local.database.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * J7: the unlock screen opens the main screen for the stored password, locks out after three
 * wrong ones, and opens it on a fingerprint success reported by the platform's fingerprint manager.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordFingerprintFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppComponent.instance = new AppComponent(RuntimeEnvironment.getApplication());
        // The salt is new in every run, so the login can only succeed by hashing the typed code
        // with the stored salt.
        byte[] salt = HashUtil.generateSalt();
        UserInfo info = new UserInfo();
        info.setPhonenumber("09120000000");
        info.setPassword(HashUtil.hash("2468", salt));
        info.setSalt(salt);
        AppComponent.instance.database.userInfoDao().insert(info);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private PasswordFingerprintFragment start() {
        PasswordFingerprintActivity activity =
                Robolectric.buildActivity(PasswordFingerprintActivity.class).setup().get();
        PasswordFingerprintFragment fragment = (PasswordFingerprintFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // storedPassword stays empty until the io read of the user row finishes, so the tests wait
        // for it before typing.
        PasscodeChangeDialogTest.await(() -> !fragment.storedPassword.isEmpty());
        return fragment;
    }

    private static void login(PasswordFingerprintFragment fragment, String password) {
        ((EditText) fragment.getView().findViewById(R.id.passwordInputId)).setText(password);
        fragment.getView().findViewById(R.id.loginButtonId).performClick();
    }

    @Test
    public void passwordUnlocksOrLocksOutAfterThreeStrikes() throws Exception {
        PasswordFingerprintFragment fragment = start();
        login(fragment, "2468");
        Intent main = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra carries the stored hash, not the typed code.
        assertEquals(fragment.storedPassword, main.getStringExtra("current_password"));
        assertTrue(fragment.requireActivity().isFinishing());
        assertEquals(1, PreferenceHolder.settingsPrefs.getInt("appLoginFlag", -1));

        // A second activity is started on the same row, and the lock-out below overwrites the flag
        // of 1 that the first login left.
        fragment = start();
        for (int strike = 1; strike <= 3; strike++) {
            // Checked before every try: the first two wrong codes leave the activity open, and
            // only the third finishes it.
            assertFalse(fragment.requireActivity().isFinishing());
            login(fragment, "1111");
        }
        assertNull(shadowOf(fragment.requireActivity()).getNextStartedActivity());
        assertTrue(fragment.requireActivity().isFinishing());
        assertEquals(0, PreferenceHolder.settingsPrefs.getInt("appLoginFlag", -1));
    }

    @Test
    public void fingerprintSuccessOpensMain() {
        Context context = RuntimeEnvironment.getApplication();
        // Permission, feature, hardware, an enrolled fingerprint and a secure keyguard are all
        // set, and with them the fragment shows the finger icon.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager manager = Shadow.extract(context.getSystemService(FingerprintManager.class));
        manager.setIsHardwareDetected(true);
        manager.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        PasswordFingerprintFragment fragment = start();
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.fingerId).getVisibility());
        // Robolectric has no AndroidKeyStore provider, so the screen's key setup fails and it starts
        // no prompt; the prompt is started here with the screen's own result handler.
        TextView status = fragment.getView().findViewById(R.id.txtStatusId);
        // The handler is given the status view it writes to; the crypto object is null and the
        // flags are 0.
        FingerprintManagerCompat.from(fragment.requireActivity()).authenticate(null, 0, new CancellationSignal(),
                new FingerprintResultHandler(fragment.requireActivity(), status), null);
        // The shadow reports the success straight to the callback, so the status text and the
        // started activity can be checked right away.
        manager.authenticationSucceeds();

        assertEquals("اثر انگشت شناسایی شد", status.getText().toString());
        Intent main = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(fragment.requireActivity().isFinishing());
        assertEquals(1, PreferenceHolder.settingsPrefs.getInt("appLoginFlag", -1));
    }

    @Test
    public void loginTappedBeforeTheUserRowLoadsIsNoStrike() throws Exception {
        // the io thread that reads the user row has not run yet
        TestScheduler io = new TestScheduler();
        // A TestScheduler runs nothing until triggerActions is called, which holds back the read
        // of the user row.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        PasswordFingerprintActivity activity =
                Robolectric.buildActivity(PasswordFingerprintActivity.class).setup().get();
        PasswordFingerprintFragment fragment = (PasswordFingerprintFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Three correct taps while storedPassword is still empty: no activity starts and nothing
        // finishes, so none of them counted as a wrong try.
        for (int tap = 1; tap <= 3; tap++) {
            login(fragment, "2468");
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Running the held read fills storedPassword, after which the same code opens
        // MainActivity.
        io.triggerActions();
        PasscodeChangeDialogTest.await(() -> !fragment.storedPassword.isEmpty());
        login(fragment, "2468");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
