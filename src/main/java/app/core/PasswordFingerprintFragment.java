/*
 * Guards entry to the app with a salted password and, where the device allows it, a fingerprint
 * prompt. On view creation it subscribes to the latest stored user row to load the password hash
 * and salt, and goes straight to the main screen when the stored password is empty. It then runs a
 * chain of checks: API level, permission, hardware, enrolled fingerprints and a secure lock
 * screen. When they pass, it generates an AES key in the Android keystore, initialises a cipher
 * with it and starts fingerprint authentication, whose results go to FingerprintResultHandler. The
 * login button hashes the typed text with the loaded salt and compares it with the stored hash,
 * closing the screen after three misses.
 */
package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.gallaren.messenger.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * NewApi is suppressed because API 23 calls here sit behind runtime version checks.
 */
@SuppressLint("NewApi")
public final class PasswordFingerprintFragment extends Fragment
        implements View.OnClickListener {


    private View rootView;
    private TextView statusText;
    private EditText passwordInput;

    private Cipher cipher;
    /**
     * Null until the user-row subscription emits; onClick hashes with it.
     */
    byte[] salt;

    private KeyStore keyStore;
    private CancellationSignal cancellationSignal;
    /**
     * Holds the stored hash once loaded; the empty default means no row has arrived yet.
     */
    String storedPassword = "";
    private String enteredPassword;
    private FingerprintViewModel viewModel;
    /**
     * Lives only in this instance, so a recreated fragment starts again at 3.
     */
    private int remainingAttempts = 3;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_password_fingerprint, container, false);
        viewModel = new ViewModelProvider(this).get(FingerprintViewModel.class);
        View loginButton = rootView.findViewById(R.id.loginButtonId);
        loginButton.setOnClickListener(this);
        Window window = getActivity().getWindow();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        }
        if (PreferenceHolder.settingsPrefs.contains("appLoginFlag"))
            PreferenceHolder.settingsPrefs.getInt("appLoginFlag", 0);
        // Queries on io and delivers on the main thread so navigation happens on the UI thread.
        // distinctUntilChanged skips a re-emitted identical row, and the disposable lives in the
        // view model.
        viewModel.disposables.add(viewModel.appComponent.database.userInfoDao().getLatestUserInfo()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((UserInfo user) -> {
                    // without a stored password the user goes straight to the main screen
                    if (user.getPassword().equals("")) {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                        return;
                    }
                    // Salt and hash are stored together from the same row, so onClick always
                    // compares against a matching pair.
                    storedPassword = user.getPassword();
                    salt = user.getSalt();
                }));
        passwordInput = rootView.findViewById(R.id.passwordInputId);
        try {
            RelativeLayout fingerLayout = rootView.findViewById(R.id.fingerId);
            // Hidden first, and made visible only once every check below passes; each early return
            // leaves a password-only screen.
            fingerLayout.setVisibility(View.GONE);

            // Below API 23 the platform fingerprint service used next is not available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return rootView;
            }

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                fingerLayout.setVisibility(View.GONE);
                return rootView;
            }

            FingerprintManager fingerManager =
                    (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            if (!fingerManager.isHardwareDetected()) {
                return rootView;
            }
            fingerLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during the checks ends with the password-only layout.
            return rootView;
        }

        try {
            FingerprintManagerCompat fingerHelper = FingerprintManagerCompat.from(getActivity());

            // Besides the checks, isDeviceSecure binds statusText, which the handler built below
            // writes to.
            if (isDeviceSecure(fingerHelper)) {
                try {
                    keyStore = KeyStore.getInstance("AndroidKeyStore");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                KeyGenerator keyGenerator;
                try {
                    keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                            "AndroidKeyStore");
                } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                    throw new RuntimeException("Failed to get KeyGenerator instance", e);
                }

                try {
                    // The Android keystore must be loaded, with a null parameter, before keys are
                    // generated or read.
                    keyStore.load(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The alias must equal the one read back in initCipher, and CBC with PKCS7
                        // must match the cipher transformation there. Requiring user
                        // authentication limits the key to use after a fingerprint match. Each
                        // view creation generates a key under this same alias again.
                        keyGenerator.init(new
                                KeyGenParameterSpec.Builder("payamresanmellat",
                                KeyProperties.PURPOSE_ENCRYPT |
                                        KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                .setUserAuthenticationRequired(true)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                .build());
                    }
                    keyGenerator.generateKey();
                } catch (NoSuchAlgorithmException |
                        InvalidAlgorithmParameterException
                        | CertificateException | IOException exc) {
                    throw new RuntimeException(exc);
                }

                // initCipher either returns true or throws, and a throw is swallowed by the outer
                // catch, leaving only password login.
                if (initCipher()) {

                    FingerprintManagerCompat.CryptoObject cryptoWrapper = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Wrapping the cipher ties the prompt to the keystore key, so a match
                        // unlocks it for use.
                        cryptoWrapper = new FingerprintManagerCompat.CryptoObject(cipher);
                    }
                    FingerprintResultHandler fingerprintHandler = new
                            FingerprintResultHandler(getActivity(), statusText);


                    if (ContextCompat.checkSelfPermission(fingerprintHandler.context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                        return rootView;
                    }
                    // A fresh signal per prompt is kept in the field so onDestroyView can cancel
                    // this exact prompt.
                    cancellationSignal = new CancellationSignal();

                    try {
                        fingerHelper.authenticate(cryptoWrapper, 0, cancellationSignal,
                                fingerprintHandler, null);
                    }
                    catch (SecurityException exception) {

                        // Both failure branches show the same message through the handler with the
                        // flag false.
                        fingerprintHandler.showMessage(
                                "لطفا انگشت خود را برای مدت طولانی تر روی سنسور نگه دارید.", false
                        );
                    } catch (Exception exception) {
                        fingerprintHandler.showMessage(
                                "لطفا انگشت خود را برای مدت طولانی تر روی سنسور نگه دارید.", false
                        );
                    }
                }
            }
        } catch (Exception e) {
            // failures here are ignored; password login stays available
        }


        return rootView;
    }

    // The prompt started with the view ends with it, so its listener does not outlive the screen.
    @Override
    public void onDestroyView() {
        if (cancellationSignal != null)
            cancellationSignal.cancel();
        super.onDestroyView();
    }

    @SuppressLint("NewApi")
    private boolean isDeviceSecure(FingerprintManagerCompat fingerHelper) {
        // Binding statusText here is a side effect that the prompt setup depends on, so this
        // method must run before FingerprintResultHandler is built.
        statusText = rootView.findViewById(R.id.txtStatusId);
        KeyguardManager keyguardManager =
                (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Each failed check writes its reason into statusText and returns false, which
                // skips key generation entirely.
                if (!fingerHelper.isHardwareDetected()) {

                    statusText.setText(getString(R.string.no_hardware));
                    return false;
                } else {

                    // If We've reached this point, we can proceed with using the fingerprint sensor.
                    // because isHardwareDetected() returned true


                    if (!fingerHelper.hasEnrolledFingerprints()) {

                        statusText.setText(getString(R.string.no_fingerprints));
                        return false;
                    }
                }
            }

            // Checked on every API level; without a secure lock screen, a key that requires user
            // authentication cannot be used.
            if (!keyguardManager.isKeyguardSecure()) {

                // Reuses the no-fingerprints message for the missing lock screen case.
                statusText.setText(getString(R.string.no_fingerprints));
                return false;
            }
        } catch (SecurityException se) {
            // A SecurityException is logged and falls through to true, so the key setup is still
            // attempted.
            se.printStackTrace();
        }
        return true;
    }

    // Initialize the Cipher for encryption with the Secret Key stored under the same
    // alias used to create the Key in KeyGenerator. Any failure is thrown as a
    // RuntimeException.
    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher() {
        try {
            // Builds "AES/CBC/PKCS7Padding" from the same constants used in the key spec, so the
            // cipher accepts that key.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            keyStore.load(null);
            // Android keystore keys are fetched with a null password.
            SecretKey key = (SecretKey) keyStore.getKey("payamresanmellat", null);
            // Encrypt mode is chosen so the cipher can generate its own IV without one being
            // supplied.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException |
                NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    @Override
    public void onClick(View v) {

        // Shown before hashing; it is dismissed on a hashing failure or a mismatch, while success
        // finishes the activity instead.
        SweetAlertDialog progressDlg =
                new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDlg.setCancelable(true);
        progressDlg.setTitleText("لطفاً شکیبا باشید...");
        progressDlg.show();


        try {
            // The typed text is hashed with the loaded salt so it can be compared with the stored
            // hash as strings.
            this.enteredPassword = HashUtil.hash(passwordInput.getText().toString(), this.salt);
        } catch (Exception e) {
            e.printStackTrace();
            // e.g. no salt before the user row has loaded: nothing to compare, and no attempt used
            progressDlg.dismiss();
            return;
        }
        if (this.enteredPassword.equals(this.storedPassword)) {
            // The flag is set to 1 on success and back to 0 after the final miss.
            PreferenceHolder.settingsPrefs.edit().putInt("appLoginFlag", 1).apply();
            Intent nextIntent = new Intent(getActivity(), MainActivity.class);

            // Forwards the computed hash, not the typed text, to MainActivity.
            nextIntent.putExtra("current_password", this.enteredPassword);
            startActivity(nextIntent);
            getActivity().finish();
        } else {
            progressDlg.dismiss();
            String errorTitle = getString(R.string.error_send_error_title);
            String errorMessage = getString(R.string.password_not_match);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(),
                    SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(errorTitle)
                    .setContentText(errorMessage)
                    .setConfirmText(getString(R.string.msg_hint_ok))
                    .show();

            // Counts down per mismatch: 3, 2, 1, then the third miss reaches 0 and finishes the
            // activity.
            this.remainingAttempts -= 1;
            if (this.remainingAttempts == 0) {
                PreferenceHolder.settingsPrefs.edit().putInt("appLoginFlag", 0).apply();
                getActivity().finish();

            }

        }
    }
}
