/*
 * Drives the passcode-change dialog. subscribeToPasswordChange reads the single latest UserInfo
 * row on an io thread and delivers it on the main thread, where showDialog builds the UI from the
 * row's stored hash and salt. Submit checks the typed old password against that hash, then salts
 * and hashes the new one and hands both to savePassword, which applies SaveTask to the row. The
 * remove button runs verifyAndRemovePassword on an io thread and, on success, saves an empty hash
 * through the same path. Widgets and password values are package-private shared state, read by the
 * watchers and listeners.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.gallaren.messenger.R;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;
import io.reactivex.internal.operators.single.SingleToFlowable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.security.NoSuchAlgorithmException;

/**
 * This class is responsible for managing
 * passcode changing
 */
final class PasscodeChangeDialog implements View.OnClickListener {
    /**
     * The host activity. Code on background threads also uses it to post UI messages through
     * runOnUiThread.
     */
    final Activity activity;
    final AppComponent appComponent;
    AppCompatDialog passcodeDialog;
    /**
     * currentPassword is the stored hash captured when the dialog opens, and only submit checks
     * it; enteredPassword, savedPassword and hashedEntry belong to the removal path. An empty
     * stored value means no password is set.
     */
    String currentPassword, enteredPassword = "", savedPassword = "", hashedEntry = "";
    /**
     * The salt paired with currentPassword, used to hash the typed old password on submit.
     */
    byte[] currentSalt;
    /**
     * The salt read again from the database during removal, paired with savedPassword.
     */
    byte[] storedSalt;
    /**
     * Package-private so ConfirmWatcher and NewPasswordWatcher can read them; all stay null until
     * showDialog runs.
     */
    EditText oldPasswordField, newPasswordField, repeatPasswordField;
    Button submitButton, removeButton, closeButton;
    TextView errorText, titleText;

    /**
     * Reuses the process-wide AppComponent, creating it from this activity only on first use.
     */
    public PasscodeChangeDialog(Activity activity) {

        this.activity = activity;
        if (AppComponent.instance == null) {
            AppComponent.instance = new AppComponent(activity);
        }
        appComponent = AppComponent.instance;
        new StringCipher();

    }

    /**
     * Loads the row that opens the dialog. The widgets and currentPassword used by the click
     * handlers exist only after showDialog has run with that row.
     */
    @SuppressLint("CheckResult")
    public final void subscribeToPasswordChange() {

        Flowable<UserInfo> flowable = appComponent.database.userInfoDao().getLatestUserInfo();
        // take(1) keeps only the first emission, so the row is handled once even if the source
        // keeps emitting.
        Flowable<UserInfo> daoQuery = flowable.take(1);
        Scheduler mainThread = AndroidSchedulers.mainThread();
        int bufferSize = Flowable.bufferSize();
        if (mainThread == null) {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        // This operator moves the result onto the main thread so the observer may touch views,
        // while the wrapper below subscribes the database read on an io thread.
        FlowableObserveOn<UserInfo> bufferedFlow = new FlowableObserveOn<>(daoQuery, mainThread, false, bufferSize);
        Scheduler io = Schedulers.io();
        if (io == null) {
            throw new NullPointerException("scheduler is null");
        }
        // RequestMax asks for unbounded items, which take(1) caps at one; an error goes to
        // ResetConsumer instead of the observer.
        new FlowableSubscribeOn<>(bufferedFlow, io, true).subscribe(new PasswordChangeObserver(this), ResetConsumer.instance,
                Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitButton:

                try {


                    // The old field is hidden but still readable when no password is stored, so in
                    // that case it is normally empty.
                    String newPassword = newPasswordField.getText().toString();
                    String repeatedPassword = repeatPasswordField.getText().toString();
                    String oldPassword = oldPasswordField.getText().toString();



                    // Both new fields empty is rejected first. After this, an empty new password
                    // can never be saved, because an empty new field against a non-empty repeat
                    // fails the equality check below.
                    if (newPassword.equals("") && repeatedPassword.equals("")) {

                        errorText.setText("رمز عبور جدید را وارد کنید");

                    } else if ((!currentPassword.equals("") && !oldPassword.equals("")) || currentPassword.equals("") && oldPassword.equals("")) {

                        // a stored password must match the hash of the entered old one
                        if (currentPassword.equals("") || HashUtil.hash(oldPassword, currentSalt).equals(currentPassword)) {



                            if (newPassword.equals(repeatedPassword)) {

                                errorText.setText("");

                                // A fresh salt is drawn on every save, so the same new password
                                // gives a different hash each time.
                                byte[] salt = HashUtil.generateSalt();
                                String password = HashUtil.hash(newPassword, salt);
                                // The write runs asynchronously. The dialog is dismissed and the
                                // message posted without waiting for the database write to finish.
                                savePassword(salt, password);


                                passcodeDialog.dismiss();

                                this.activity.runOnUiThread(new UiMessageRunnable(this, "رمز ورود به سیستم تغییر کرد"));



                            } else {
                                errorText.setText("رمز ورود با تکرار رمز ورود همخوانی ندارد");
                            }
                        } else {

                            errorText.setText("رمز ورود قبلی اشتباه است");

                        }
                    } else {

                        // Reached when exactly one of the stored hash and the typed old password
                        // is empty, for example a password is set but the old field was left
                        // blank; no hashing is tried.
                        errorText.setText("رمز ورود قبلی اشتباه است");
                    }
                } catch (NoSuchAlgorithmException e) {
                    // A missing hash algorithm only prints the trace, and the dialog stays open
                    // with no message.
                    e.printStackTrace();
                }

                break;
            // showDialog wires the layout's cancelButton as the remove button.
            case R.id.cancelButton:

                // Captured here on the UI thread, because the check below runs on an io thread and
                // reads only this copy.
                enteredPassword = oldPasswordField.getText().toString();
                Flowable<UserInfo> flowable = appComponent.database.userInfoDao().getLatestUserInfo();
                Flowable<UserInfo> daoQuery = flowable.take(1);
                Scheduler mainThread = AndroidSchedulers.mainThread();
                if (mainThread == null) {
                    throw new NullPointerException("scheduler is null");
                }
                // Subscription happens on the main thread, and the row is then moved to an io
                // thread. PasswordCheckMapper, with its hashing and database work, therefore runs
                // off the UI thread, which is why verifyAndRemovePassword posts messages through
                // runOnUiThread.
                FlowableSubscribeOn<UserInfo> passwordNotifier = new FlowableSubscribeOn<>(daoQuery, mainThread, true);
                Scheduler io = Schedulers.io();
                int bufferSize = Flowable.bufferSize();
                if (io == null) {
                    throw new NullPointerException("scheduler is null");
                }
                ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                // SuccessConsumer and FailureConsumer are also called on the io thread.
                new FlowableObserveOn<>(passwordNotifier, io, false, bufferSize).flatMap(new PasswordCheckMapper(this), false, Flowable.bufferSize(), Flowable.bufferSize())
                        .subscribe(new SuccessConsumer(this), new FailureConsumer(this), Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
                break;
        }
    }

    /**
     * Writes a new hash and salt by applying SaveTask to the one current UserInfo row; removal
     * calls this with a null salt and an empty hash. Results are discarded, and callers do not
     * wait for completion.
     */
    final void savePassword(byte[] newSalt, String hashedPassword) {


        // The flatMap result below is never a FlowableCreate, so this always ends up true.
        boolean requestOn = false;
        Flowable<UserInfo> flowable = appComponent.database.userInfoDao().getLatestUserInfo();
        Flowable<UserInfo> daoQuery = flowable.take(1);
        Scheduler io = Schedulers.io();
        if (io == null) {
            throw new NullPointerException("scheduler is null");
        }
        Flowable passwordNotifier = new FlowableSubscribeOn<>(daoQuery, io, true);

        // SaveTask carries the new hash and salt into the flatMap step, which runs once per call
        // because of take(1).
        SaveTask dbTask = new SaveTask(this, hashedPassword, newSalt);

        int bufferSize = Flowable.bufferSize();
        int maxConcurrency = Flowable.bufferSize();
        passwordNotifier = passwordNotifier.flatMap(dbTask, false, maxConcurrency, bufferSize);
        Scheduler ioScheduler = Schedulers.io();
        if (ioScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        if (!(passwordNotifier instanceof FlowableCreate)) {
            requestOn = true;
        }
        FlowableSubscribeOn subscribedNotifier = new FlowableSubscribeOn<>(passwordNotifier, ioScheduler, requestOn);

        Scheduler mainThread = AndroidSchedulers.mainThread();
        int observeBufferSize = Flowable.bufferSize();
        if (mainThread == null) {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(observeBufferSize, "bufferSize");
        // Emitted values are ignored. An error is routed to RxJava's global error handler as a
        // missing onError, so no error text reaches the user.
        new FlowableObserveOn<>(subscribedNotifier, mainThread, false, observeBufferSize).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);

    }

    /**
     * Runs with the loaded row. It must come before any click, since it sets currentPassword,
     * currentSalt and every widget field that the handlers and watchers read.
     */
    static void showDialog(PasscodeChangeDialog dialog, UserInfo info) {
        dialog.currentPassword = info.getPassword();
        dialog.currentSalt = info.getSalt();
        dialog.passcodeDialog = new AppCompatDialog(dialog.activity);
        dialog.passcodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.passcodeDialog.setContentView(R.layout.dialog_change_password);
        dialog.passcodeDialog.show();
        dialog.titleText = dialog.passcodeDialog.findViewById(R.id.passcode_title);
        dialog.errorText = dialog.passcodeDialog.findViewById(R.id.passcode_error);
        dialog.newPasswordField = dialog.passcodeDialog.findViewById(R.id.passcode_new);
        dialog.repeatPasswordField = dialog.passcodeDialog.findViewById(R.id.passcode_repeat);
        dialog.oldPasswordField = dialog.passcodeDialog.findViewById(R.id.passcode_old);
        ((ImageView) dialog.passcodeDialog.findViewById(R.id.passcode_icon)).setImageResource(R.drawable.ic_passcode);
        dialog.removeButton = dialog.passcodeDialog.findViewById(R.id.cancelButton);
        dialog.submitButton = dialog.passcodeDialog.findViewById(R.id.submitButton);
        dialog.submitButton.setOnClickListener(dialog);
        dialog.removeButton.setOnClickListener(dialog);
        dialog.closeButton = dialog.passcodeDialog.findViewById(R.id.passcode_close);
        dialog.titleText.setText("تغییر رمز ورود به سیستم");
        // without a stored password there is no old password to enter or remove
        if (dialog.currentPassword.equals("")) {
            dialog.oldPasswordField.setVisibility(View.GONE);
            dialog.removeButton.setVisibility(View.GONE);
            dialog.newPasswordField.requestFocus();
        }
        // The two watchers split the live mismatch check: editing the repeat field always
        // compares, while editing the new field compares only once the repeat field has text.
        dialog.repeatPasswordField.addTextChangedListener(new ConfirmWatcher(dialog));
        dialog.newPasswordField.addTextChangedListener(new NewPasswordWatcher(dialog));
        dialog.closeButton.setOnClickListener(new CloseClickListener(dialog));
    }

    static void dismissDialog(PasscodeChangeDialog dialog) {
        dialog.passcodeDialog.dismiss();
    }

    /**
     * Returns 1 after clearing a stored password and -1 when nothing was removed. That happens
     * either because the typed old password is wrong, in which case a message is posted, or
     * because no password is stored and none was typed. A NoSuchAlgorithmException from hashing
     * propagates into the flatMap and ends the stream with an error.
     */
    static Publisher<Integer> verifyAndRemovePassword(PasscodeChangeDialog dialog, UserInfo info) throws NoSuchAlgorithmException {
        dialog.savedPassword = info.getPassword();
        dialog.storedSalt = info.getSalt();
        // With the stored value empty and a non-empty entry, the second test is always true, so
        // any typed value is rejected.
        if (dialog.savedPassword.equals("")) {
            if (!dialog.enteredPassword.equals("") && !dialog.enteredPassword.equals(dialog.savedPassword)) {
                dialog.activity.runOnUiThread(new UiMessageRunnable(dialog, "رمز ورود قبلی اشتباه است"));
                return Flowable.just(-1);
            }
        } else if (dialog.enteredPassword.equals("")) {
            if (!dialog.enteredPassword.equals(dialog.savedPassword)) {
                dialog.activity.runOnUiThread(new UiMessageRunnable(dialog, "رمز ورود قبلی اشتباه است"));
                return Flowable.just(-1);
            }
        } else {
            // When both values are non-empty, the typed value is hashed with the stored salt and
            // compared with the stored hash, the same check submit uses.
            dialog.hashedEntry = HashUtil.hash(dialog.enteredPassword, dialog.storedSalt);
            if (!dialog.hashedEntry.equals(dialog.savedPassword)) {
                dialog.activity.runOnUiThread(new UiMessageRunnable(dialog, "رمز ورود قبلی اشتباه است"));
                return Flowable.just(-1);
            }
        }
        // Both values empty means there is no password to remove, so the result is -1 without a
        // message.
        if (dialog.savedPassword.equals("")) {
            return Flowable.just(-1);
        }
        // Removal is stored as an empty hash with a null salt, the same state as no password ever
        // set.
        dialog.savePassword(null, "");
        return Flowable.just(1);
    }

    /**
     * -1 covers both a wrong password, already reported, and nothing to remove, so no success
     * message is posted; the dialog closes either way.
     */
    static void onRemoveResult(PasscodeChangeDialog dialog, Integer result) {
        if (result.intValue() != -1) {
            dialog.activity.runOnUiThread(new UiMessageRunnable(dialog, "رمز ورود به سیستم حذف شد"));
        }
        dialog.passcodeDialog.dismiss();
    }

    /**
     * Posts a generic failure message, then closes the dialog.
     */
    static void onRemoveFailed(PasscodeChangeDialog dialog) {
        dialog.activity.runOnUiThread(new UiMessageRunnable(dialog, "عملیات با شکست مواجه شد ، لطفاً مجدداً سعی نمایید"));
        dialog.passcodeDialog.dismiss();
    }

    /**
     * Decrypts the stored fields with the key of the old password, encrypts them
     * with the key of the new one and saves them together with the new password.
     */
    static Publisher<Integer> reEncryptAndSave(PasscodeChangeDialog dialog, String hashedPassword, byte[] salt, UserInfo info) {
        // The field key is a digest of the phone number followed by the stored hash. For phone P
        // and hash H it is digest(P+H), so changing H changes the key for every field, and with no
        // password set the key is digest(P).
        String oldKey = HashUtil.digest(info.getPhonenumber() + info.getPassword());
        UserInfo decrypted = new UserInfo();
        decrypted.setPhonenumber(info.getPhonenumber());
        decrypted.setPassword(info.getPassword());
        // Every field is decrypted with the old key before the new hash is written; after that,
        // the old key can no longer be rebuilt from the row.
        decrypted.setSmsStatus(StringCipher.decrypt(info.getSmsStatus(), oldKey));
        decrypted.setOtpCode(StringCipher.decrypt(info.getOtpCode(), oldKey));
        decrypted.setSimID(StringCipher.decrypt(info.getSimID(), oldKey));
        decrypted.setTelNumber(StringCipher.decrypt(info.getTelNumber(), oldKey));
        decrypted.setIMEI(StringCipher.decrypt(info.getIMEI(), oldKey));
        decrypted.setKeyEnDe(StringCipher.decrypt(info.getKeyEnDe(), oldKey));
        // A notification stores its message number under the message key, which stays the same.
        decrypted.setNotify_messagetype(StringCipher.decrypt(info.getNotify_messagetype(), decrypted.getKeyEnDe()));
        // Derived the same way from the new hash, so later decryption of these fields must use
        // this key.
        String newKey = HashUtil.digest(info.getPhonenumber() + hashedPassword);
        UserInfo encrypted = new UserInfo();
        encrypted.setOtpCode(StringCipher.encrypt(decrypted.getOtpCode(), newKey));
        encrypted.setSimID(StringCipher.encrypt(decrypted.getSimID(), newKey));
        encrypted.setTelNumber(StringCipher.encrypt(decrypted.getTelNumber(), newKey));
        encrypted.setIMEI(StringCipher.encrypt(decrypted.getIMEI(), newKey));
        encrypted.setSmsStatus(StringCipher.encrypt(decrypted.getSmsStatus(), newKey));
        encrypted.setKeyEnDe(StringCipher.encrypt(decrypted.getKeyEnDe(), newKey));
        // The IV field is rewritten with a constant string returned by decodeText, encrypted under
        // the new key.
        encrypted.setIv(StringCipher.encrypt(decodeText(null, null,
                new byte[]{-113, -116, -114, -115, -116, -117, -118, -119, -120, -121, -122, -123, -124, -125, -126,
                        -127}, 127).intern(), newKey));
        encrypted.setAppVersion(StringCipher.encrypt("Version 4.1.0", newKey));
        encrypted.setAppVersion_Code(StringCipher.encrypt("4.1.0", newKey));
        // Unlike the other fields, this one is encrypted again with the message key, so its
        // ciphertext never depends on the password.
        encrypted.setNotify_messagetype(StringCipher.encrypt(decrypted.getNotify_messagetype(), decrypted.getKeyEnDe()));
        AppComponent component = dialog.appComponent;
        String otpCode = encrypted.getOtpCode();
        String simID = encrypted.getSimID();
        String imei = encrypted.getIMEI();
        String telNumber = encrypted.getTelNumber();
        String smsStatus = encrypted.getSmsStatus();
        String keyEnDe = encrypted.getKeyEnDe();
        String iv = encrypted.getIv();
        String appVersion = encrypted.getAppVersion();
        String appVersion_Code = encrypted.getAppVersion_Code();
        String notify_messagetype = encrypted.getNotify_messagetype();
        // The encrypted fields are written first and the new hash and salt after, both on the
        // calling thread.
        component.database.userInfoDao()
                .updateUserInfoFields(otpCode, simID, imei, telNumber, smsStatus, keyEnDe, iv, appVersion, appVersion_Code,
                        notify_messagetype);
        Single<Integer> operation = dialog.appComponent.database.userInfoDao().updatePasswordSalt(hashedPassword, salt);
        // Converts the Single into a Publisher for the caller's flatMap, using the fused path when
        // the Single offers one.
        if (operation instanceof FuseToFlowable) {
            return ((FuseToFlowable<Integer>) operation).fuseToFlowable();
        }
        return new SingleToFlowable<>(operation);
    }

    /**
     * Shows the message over the host activity through ErrorReporter.Dialogs.
     */
    static void showMessage(PasscodeChangeDialog dialog, String message) {
        ErrorReporter.Dialogs.show(dialog.activity, message);
    }

    // Intentionally empty.
    static void noOp() {
    }

    /**
     * this method is used to decode text
     * @param shorts int array holding encoded text
     * @param chars char array holding encoded text
     * @param bytes byte array holding encoded text
     * @param key key for decoding
     * @return the decoded text
     */
    static String decodeText(int[] shorts, char[] chars, byte[] bytes, int key) {



        // Each decoded char is the looked-up table char minus this offset.
        int rng = 214;
        char[] letters = encodedChars;
        boolean check = useBytePath;
        boolean check2 = useIntPath;


        char[] buffer;
        // Both flags are true throughout the shown code, so the byte branch always runs; that is
        // why callers may pass null for shorts and chars.
        if (check) {
            int length = bytes.length;
            buffer = new char[length];
            for (int i = 0; i < length; i++) {
                // Output is built in reverse input order, so buffer[0] comes from the last byte.
                // Each byte plus key must land in 0..14, the bounds of encodedChars, or the lookup
                // throws ArrayIndexOutOfBoundsException.
                buffer[i] = (char) (letters[bytes[length - 1 - i] + key] - rng);
            }
        } else if (!check2) {
            int length = shorts.length;
            buffer = new char[length];
            for (int i = 0; i < length; i++) {
                buffer[i] = (char) (letters[shorts[length - 1 - i] - key] - rng);

            }
        } else {
            int length = chars.length;
            buffer = new char[length];
            for (int i = 0; i < length; i++) {
                buffer[i] = (char) (letters[chars[length - 1 - i] - key] - rng);

            }
        }
        return new String(buffer);
    }

    /**
     * The lookup table for decodeText; its length of 15 bounds every valid index.
     */
    private static char[] encodedChars = new char[]{266, 330, 279, 334, 261, '\u013c', '\u0127', 271, 281, 249, 247, 320, 284, 323, 274};
    private static boolean useBytePath = true;
    private static boolean useIntPath = true;
}
