/*
 * Drives phone-number registration with one-time codes. Static helpers, each taking the presenter
 * explicitly, turn Retrofit responses into PayamResanResponse values and then act on them through
 * the view with toasts, dialogs and progress. After a code check succeeds, onOtpVerified builds a
 * User and sends it to registerUser. onUserRegistered then stores an encrypted UserInfo row, and a
 * chain of Rx steps saves a welcome push message once and marks the app as logged in. The public
 * fields (phone number, code, IMEI, SIM data) must be set before these helpers run, and UI work is
 * either posted to mainHandler or observed on the ui scheduler.
 */
package app.core;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.data.local.database.model.UserInfo;
import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;
import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;
import com.gallaren.messenger.data.remote.restApi.model.User;

import retrofit2.Response;

import io.reactivex.Flowable;

import org.reactivestreams.Publisher;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Extends UserViewModel with AuthView as the view type. weakView, appComponent, disposables,
 * schedulerProvider and fetchUserKey are not declared here, so they come from that base, and every
 * helper below depends on them.
 */
public class OtpRegisterPresenter extends UserViewModel<AuthView> {

    /**
     * Read by onOtpVerified and onUserRegistered. The value must be non-null, and only a value
     * that is blank after trimming is turned away with a warning.
     */
    public String phoneNumber;
    /**
     * Must parse as an int in onOtpVerified, where leading zeros are lost, so "0123" is sent as
     * 123. onUserRegistered stores the original text, encrypted.
     */
    public String otpCode;
    /**
     * Bound to the main looper in the constructor, so every HideProgressTask or ShowProgressTask
     * posted to it runs on the UI thread, whatever thread called post.
     */
    public Handler mainHandler;
    public String imei;
    public String simId;
    public String telNumber;
    /**
     * onOtpRequested reads this field but never changes it. A successful request writes
     * otpRequestCount + 1 to the otpcount setting, so a value of 2 stores 3 while the field itself
     * stays 2.
     */
    public int otpRequestCount;
    /**
     * Set by saveWelcomeMessage so that repeated emissions never store the welcome push twice. It
     * starts false in the constructor, and nothing here resets it.
     */
    boolean welcomeMessageSaved;
    /**
     * Empty until onUserRegistered sets it from the phone number. Every UserInfo column written
     * there is encrypted with it.
     */
    String encryptionKey;
    /**
     * Created by showProgress and cancelled by hideProgress, so hideProgress needs an earlier
     * showProgress call on the same presenter.
     */
    SweetAlertDialog progressDialog;
    /**
     * Parameters read by decodeString and assigned once in the static block. shortTable is read
     * only when byteTable is null.
     */
    private static int indexOffset;
    private static int charBase;
    private static int decodeBias;
    private static byte[] byteTable;
    private static short[] shortTable;
    static {
        charBase = -1726231259;
        indexOffset = 1884506777;
        decodeBias = 72;
        byteTable = new byte[]{-27, -54, 16, -21, 126, -55, -41, 61, -33, -36, 0, -128, 0, -6, 119, 0};
    }
    public OtpRegisterPresenter(Application application) {
        super(application);
        try {
            encryptionKey = "";
            welcomeMessageSaved = false;
            mainHandler = new Handler(getApplication().getMainLooper());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * hasError is true exactly when the body carries an error. In both cases the text is the
     * body's result as a string and the code is the raw HTTP status; onOtpVerified later compares
     * that text with "true" and "false".
     */
    static PayamResanResponse toRegisterResponse(Response apiResponse) {
        if (((ServiceResult) apiResponse.body()).getError() == null) {
            return new PayamResanResponse(false, apiResponse.raw().code(),
                    ((ServiceResult) apiResponse.body()).getResult().toString());
        }
        return new PayamResanResponse(true, apiResponse.raw().code(),
                ((ServiceResult) apiResponse.body()).getResult().toString());
    }

    /**
     * Sets only the hasError flag, through the one-argument constructor. onOtpVerified checks that
     * flag before it reads any code or text.
     */
    static PayamResanResponse registerFailedResponse() {
        return new PayamResanResponse(true);
    }

    /**
     * Acts on the result of the code check in order: a flagged error, then a rejection, then
     * success. Only success starts the user registration call.
     */
    static void onOtpVerified(OtpRegisterPresenter presenter, PayamResanResponse response) {
        if (response.isHasError()) {
            presenter.mainHandler.post(new HideProgressTask(presenter));
            presenter.weakView.get()
                    .showToast("\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f");
            return;
        }
        // Success needs both HTTP 200 and a trimmed text of exactly "true". Code 200 with " true "
        // passes. Code 200 with "false", or code 500 with "false", gets the second toast. Code 500
        // with "true", or any other text, gets the same toast as the hasError branch.
        if (response.getResponseCode() != 200 || !response.getResponseString().trim().equals("true")) {
            if (response.getResponseString().trim().equals("false")) {
                presenter.mainHandler.post(new HideProgressTask(presenter));
                presenter.weakView.get()
                        .showToast("\u06a9\u062f \u0627\u0639\u062a\u0628\u0627\u0631 \u0633\u0646\u062c\u06cc \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a");
                return;
            }
            presenter.mainHandler.post(new HideProgressTask(presenter));
            presenter.weakView.get()
                    .showToast("\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f");
            return;
        }
        // On success the current progress is hidden first, then a new progress with the
        // registration title is posted. The handler runs the two tasks in that order.
        presenter.mainHandler.post(new HideProgressTask(presenter));
        presenter.weakView.get().showToast("\u0645\u0634\u062e\u0635\u0627\u062a \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f");
        presenter.mainHandler.post(new ShowProgressTask(presenter,
                "\u062f\u0631 \u062d\u0627\u0644 \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631 \u062f\u0631 \u0633\u0631\u0648\u06cc\u0633 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646..."));
        // A blank number skips registration and shows the warning dialog below instead.
        if (presenter.phoneNumber.trim().length() > 0) {
            try {
                String deviceId = presenter.appComponent.device.getDeviceId();
                // SHA1PRNG is requested by name, so a missing provider raises
                // NoSuchAlgorithmException. The catch below handles it by only hiding the
                // progress.
                SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
                // Seeds the generator with 32 bytes from its own generateSeed before drawing the
                // 32 salt bytes.
                random.setSeed(random.generateSeed(32));
                byte[] bytes = new byte[32];
                random.nextBytes(bytes);
                // Random salt as a lowercase hex string
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 32; i++) {
                    // Adding 256 forces three hex digits, so substring(1) keeps a zero-padded
                    // two-digit byte. For 0x05: 261, "105", "05". For -1: 255 + 256 = 511, "1ff",
                    // "ff". The salt is therefore 64 characters long.
                    builder.append(Integer.toString((bytes[i] & 0xff) + 256, 16).substring(1));
                }
                String salt = builder.toString();
                // Joins device id, salt and code in that order. The same hash is sent in the User,
                // used as the key for welcomeText below and handed to RegisterResponseMapper.
                String passwordHash = HashUtil.hash(new StringBuilder().append(deviceId).append(salt)
                        .append(presenter.otpCode).toString());
                // Spaces are removed. This exact text is both sent as the time field and hashed
                // with the device id into token, so the token is built from the value that is
                // sent.
                String time = Common.Util.getDateTime().replace(" ", "");
                String token = HashUtil.hash(new StringBuilder().append(deviceId).append(time).toString());
                String phone = presenter.phoneNumber;
                String simSerial = presenter.appComponent.device.simInfo.getSerial();
                String simOperator = presenter.appComponent.device.simInfo.getOperator();
                String osVersion = Build.VERSION.RELEASE;
                // A non-numeric code makes parseInt throw NumberFormatException, which neither
                // catch clause below handles.
                int otp = Integer.parseInt(presenter.otpCode);
                short appType = Short.parseShort("3");
                // The stored int widens to long. When the key is absent, the value is 0.
                long configId = Prefs.configPrefs.contains("smsbm_PayamresanConfigId")
                        ? Prefs.configPrefs.getInt("smsbm_PayamresanConfigId", 0) : 0;
                String welcomeText = StringCipher.encrypt("\u0628\u0647 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0646\u0645\u0648\u0646\u0647 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f",
                        passwordHash);
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // If the model already begins with the manufacturer, only the capitalized model is
                // used. With manufacturer "Maker", model "Maker X1" gives the model alone, while
                // model "X1" gives the capitalized manufacturer, a space, then "X1".
                String deviceName = model.startsWith(manufacturer) ? TextUtil.capitalize(model)
                        : new StringBuilder().append(TextUtil.capitalize(manufacturer)).append(" ").append(model)
                        .toString();
                User user = new User(deviceId, token, time, phone, simSerial, simOperator, "Version 4.1.0",
                        osVersion, otp, appType, passwordHash, "", configId, welcomeText, deviceName);
                // The call runs on io and its result arrives on ui; a failure becomes the
                // fallback response, so the consumer handles both.
                presenter.disposables.add(presenter.appComponent.apiClient.api.create(PayamResanApi.class)
                        .registerUser(user)
                        .subscribeOn(presenter.schedulerProvider.io())
                        .observeOn(presenter.schedulerProvider.ui())
                        .map(new RegisterResponseMapper(passwordHash))
                        .onErrorReturn(RegisterErrorFallback.INSTANCE)
                        .subscribe(new MessageResponseConsumer(presenter)));
                // The registration progress stays shown here; the subscriber handles what follows.
                return;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                presenter.mainHandler.post(new HideProgressTask(presenter));
                return;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                presenter.mainHandler.post(new HideProgressTask(presenter));
                return;
            }
        }
        presenter.weakView.get()
                .showMessage("\u062e\u0637\u0627\u06cc \u0648\u0631\u0648\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a",
                        "\u0644\u0637\u0641\u0627\u064b \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f",
                        SweetAlertDialog.WARNING_TYPE);
        presenter.mainHandler.post(new HideProgressTask(presenter));
    }

    /**
     * Never sets hasError. Success is signalled by the text "1"; otherwise the body's error
     * becomes the text, and onOtpRequested compares it with "1" and "1017".
     */
    static PayamResanResponse toOtpRequestResponse(Response apiResponse) {
        if (((ServiceResult) apiResponse.body()).getError() == null) {
            return new PayamResanResponse(false, apiResponse.raw().code(), "1");
        }
        return new PayamResanResponse(false, apiResponse.raw().code(), ((ServiceResult) apiResponse.body()).getError());
    }

    /**
     * Sets hasError, code 0 and a message text. onOtpRequested never checks hasError, so if given
     * this value its text matches neither "1" nor "1017" and reaches the final toast.
     */
    static PayamResanResponse otpRequestFailedResponse() {
        return new PayamResanResponse(true, 0,
                "\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0634\u06a9\u0633\u062a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f \u060c \u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627\u064b \u0633\u0639\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
    }

    static void onOtpRequested(OtpRegisterPresenter presenter, PayamResanResponse response) {
        String responseString = response.getResponseString();
        // Progress is hidden before any branch runs, so every outcome removes it.
        presenter.mainHandler.post(new HideProgressTask(presenter));
        if (responseString.trim().equals("1")) {
            presenter.weakView.get().showToast("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f");
            // Only the "1" branch records the request count in settings.
            Prefs.settingsPrefs.edit().putInt("otpcount", presenter.otpRequestCount + 1).apply();
            presenter.mainHandler.post(new HideProgressTask(presenter));
            return;
        }
        // Code 1017 gets an error dialog instead of a toast, and the stored count is not
        // increased.
        if (responseString.trim().equals("1017")) {
            presenter.weakView.get()
                    .showMessage("\u062e\u0637\u0627",
                            "\u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0631\u0639\u0627\u06cc\u062a \u062a\u0645\u0647\u06cc\u062f\u0627\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc\u060c \u06a9\u062f \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0646\u062e\u0648\u0627\u0647\u062f \u0634\u062f. \u062e\u062f\u0645\u0627\u062a \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0634\u0645\u0627 \u062f\u0631 \u0631\u0648\u0632 \u062c\u0627\u0631\u06cc \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u06af\u0631\u062f\u06cc\u062f.",
                            SweetAlertDialog.ERROR_TYPE);
            presenter.mainHandler.post(new HideProgressTask(presenter));
            return;
        }
        presenter.weakView.get()
                .showToast("\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f");
        presenter.mainHandler.post(new HideProgressTask(presenter));
    }

    /**
     * Replaces any earlier dialog reference without cancelling that dialog. The new dialog can be
     * cancelled by back, but not by touching outside it.
     */
    static void showProgress(OtpRegisterPresenter presenter, String title) {
        presenter.progressDialog = presenter.weakView.get().createProgressDialog();
        presenter.progressDialog.setCancelable(true);
        presenter.progressDialog.setTitleText(title);
        presenter.progressDialog.setCanceledOnTouchOutside(false);
        presenter.progressDialog.show();
    }

    static void hideProgress(OtpRegisterPresenter presenter) {
        presenter.progressDialog.cancel();
    }

    /**
     * The outcome travels in the response code: 1 for no error and -1 for an error. hasError stays
     * false, and the text carries passwordHash onward.
     */
    static PayamResanResponse toUserRegisterResponse(String passwordHash, Response apiResponse) {
        if (((ServiceResult) apiResponse.body()).getError() == null) {
            return new PayamResanResponse(false, 1, passwordHash);
        }
        return new PayamResanResponse(false, -1, passwordHash);
    }

    static PayamResanResponse userRegisterFailedResponse() {
        return new PayamResanResponse(true);
    }

    /**
     * Handles the register call. Code 1 stores the user and starts the login chain, -1 shows a
     * retry toast, and any other code shows the shared toast.
     */
    static void onUserRegistered(OtpRegisterPresenter presenter, PayamResanResponse response) {
        if (response.isHasError()) {
            presenter.mainHandler.post(new HideProgressTask(presenter));
            presenter.weakView.get()
                    .showToast("\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f");
            return;
        }
        if (response.getResponseCode() == 1) {
            UserInfo info = new UserInfo();
            // Set before any column is encrypted, since every setter below uses it.
            presenter.encryptionKey = HashUtil.digest(presenter.phoneNumber);
            info.setPhonenumber(presenter.phoneNumber);
            // Password and salt are stored as empty values, not null.
            info.setPassword("");
            info.setSalt(new byte[0]);
            info.setOtpCode(StringCipher.encrypt(presenter.otpCode, presenter.encryptionKey));
            info.setSimID(StringCipher.encrypt(presenter.simId, presenter.encryptionKey));
            info.setTelNumber(StringCipher.encrypt(presenter.telNumber, presenter.encryptionKey));
            info.setIMEI(StringCipher.encrypt(presenter.imei, presenter.encryptionKey));
            info.setSmsStatus(StringCipher.encrypt("3", presenter.encryptionKey));
            info.setKeyEnDe(StringCipher.encrypt("", presenter.encryptionKey));
            // The IV column holds the interned decodeString result, encrypted like the other
            // columns.
            info.setIv(StringCipher.encrypt(decodeString((short) 0, -1884506777, 1726231311, (byte) 55, -56).intern(),
                    presenter.encryptionKey));
            info.setAppVersion(StringCipher.encrypt("Version 4.1.0", presenter.encryptionKey));
            info.setAppVersion_Code(StringCipher.encrypt("4.1.0", presenter.encryptionKey));
            info.setNotify_messagetype(StringCipher.encrypt("", presenter.encryptionKey));
            info.setHas_Image(StringCipher.encrypt("1", presenter.encryptionKey));
            info.setHas_Message(StringCipher.encrypt("1", presenter.encryptionKey));
            info.setHas_OtherMessage(StringCipher.encrypt("1", presenter.encryptionKey));
            // The row is saved on io; a failed save continues as false. Then the message key is
            // stored, the welcome message saved, and the login finished.
            presenter.disposables.add(Flowable.fromCallable(new SaveUserInfoCallable(presenter, info))
                    .observeOn(presenter.schedulerProvider.ui())
                    .subscribeOn(presenter.schedulerProvider.io())
                    .onErrorReturn(new SaveErrorFallback(presenter))
                    .flatMap(new SendWelcomeMapper(presenter, response))
                    .flatMap(new SavedMessagesMapper(presenter))
                    // one login: the first result ends the chain, whose message count and user row
                    // streams would otherwise emit again on every later change
                    .take(1)
                    .subscribe(new LoginResultConsumer(presenter)));
            return;
        }
        if (response.getResponseCode() == -1) {
            presenter.weakView.get()
                    .showToast("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0634\u06a9\u0633\u062a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f \u060c \u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627\u064b \u0633\u0639\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
            presenter.mainHandler.post(new HideProgressTask(presenter));
            return;
        }
        presenter.weakView.get()
                .showToast("\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f");
        presenter.mainHandler.post(new HideProgressTask(presenter));
    }

    /**
     * Returns TRUE only after insert completes. An exception from insert leaves without a value.
     */
    static Boolean saveUserInfo(OtpRegisterPresenter presenter, UserInfo info) {
        presenter.appComponent.database.userInfoDao().insert(info);
        return Boolean.TRUE;
    }

    /**
     * Shows the failure and returns FALSE, so a stream can go on with a value instead of an error.
     */
    static Boolean onSaveUserInfoFailed(OtpRegisterPresenter presenter) {
        presenter.weakView.get()
                .showToast("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0634\u06a9\u0633\u062a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f \u060c \u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627\u064b \u0633\u0639\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
        presenter.mainHandler.post(new HideProgressTask(presenter));
        return Boolean.FALSE;
    }

    /**
     * When saved is FALSE, the key lookup is skipped and -1 is emitted at once.
     */
    static Publisher sendWelcomeMessage(OtpRegisterPresenter presenter, PayamResanResponse response, Boolean saved) {
        if (saved.booleanValue()) {
            // Only the first key is used: storing keyEnDe changes the user row, and the user flow
            // would otherwise emit again and store it again without end.
            return presenter.fetchUserKey().take(1).flatMap(new UserLookupMapper(presenter, response.getResponseString()));
        }
        return Flowable.just(Integer.valueOf(-1));
    }

    /**
     * Counts the stored push rows and maps that count through MessageCheckMapper. loadMessageKey
     * fails when the count is non-zero; any error reaching onErrorReturn here becomes a value
     * instead of ending the stream, and StringAccessor maps that value.
     */
    static Publisher checkSavedMessages(OtpRegisterPresenter presenter) {
        Flowable messages = presenter.appComponent.database.pushDao().countAll()
                .flatMap(new MessageCheckMapper(presenter));
        return messages.onErrorReturn(ConstantFunction.INSTANCE).map(new StringAccessor(presenter));
    }

    /**
     * Only 1 or -1 finishes login: the IMEI is stored as the client id, appLoginFlag becomes 1,
     * progress is hidden and the view moves to main. Any other value, such as -2 from
     * saveWelcomeMessage, does nothing here.
     */
    static void onLoginFinished(OtpRegisterPresenter presenter, Integer result) {
        // -1: messages were stored before, so no welcome message was saved
        if (result.intValue() == 1 || result.intValue() == -1) {
            SharedPreferences.Editor editor = Prefs.clientPrefs.edit();
            editor.putString("Client", presenter.imei);
            editor.apply();
            Prefs.settingsPrefs.edit().putInt("appLoginFlag", 1).apply();
            presenter.mainHandler.post(new HideProgressTask(presenter));
            presenter.weakView.get().navigateToMain();
        }
    }

    /**
     * A count of zero means no messages are stored yet, so the latest user row and the user key
     * are zipped together. Any other count fails the stream with the message below.
     */
    static Publisher loadMessageKey(OtpRegisterPresenter presenter, Integer messageCount) {
        if (messageCount.intValue() != 0) {
            return Flowable.error(new Throwable("message saved before...!"));
        }
        return Flowable.zip(presenter.appComponent.database.userInfoDao().getLatestUserInfo(),
                presenter.fetchUserKey(), new UserInfoZipper());
    }

    /**
     * Returns the empty key, for which saveWelcomeMessage answers -1.
     */
    static String emptyText() {
        return "";
    }

    /**
     * Returns -1 for an empty key and -2 when the message was already stored. Otherwise it returns
     * whatever savePush returns, and onLoginFinished treats only 1 as success.
     */
    static Integer saveWelcomeMessage(OtpRegisterPresenter presenter, String key) {
        if (!key.equals("")) {
            // The welcome message is stored only once
            if (!presenter.welcomeMessageSaved) {
                // The flag is set before savePush runs, so even if saving throws, a later call
                // returns -2.
                presenter.welcomeMessageSaved = true;
                String message = StringCipher.encrypt("\u0628\u0647 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0646\u0645\u0648\u0646\u0647 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f",
                        key);
                return new PushSaver(presenter.appComponent).savePush(message, "", "102", "", "", 0L, 0L);
            }
            return -2;
        }
        return -1;
    }

    static Publisher storeKeyEnDe(OtpRegisterPresenter presenter, String value, String key) {
        // The value is encrypted with the given key before it is stored. The update runs on io and
        // its count is observed on ui.
        String encrypted = StringCipher.encrypt(value, key);
        // The encrypted text is stored as the user's keyEnDe; the count of updated rows is emitted.
        return presenter.appComponent.database.userInfoDao().updateKeyEnDe(encrypted).toFlowable()
                .subscribeOn(presenter.schedulerProvider.io())
                .observeOn(presenter.schedulerProvider.ui());
    }

    // Decodes a string from the static lookup tables
    static String decodeString(short s, int i, int i2, byte b, int i3) {
        try {
            StringBuilder sb = new StringBuilder();
            // The length of the result is decodeBias plus i3. A total of -1 means the length is
            // read from a table instead.
            int i4 = decodeBias + i3;
            boolean z = i4 == -1;
            if (z) {
                if (byteTable != null) {
                    // The table entry at indexOffset + i, plus decodeBias, narrowed to a byte,
                    // becomes the length.
                    i4 = (byte) (byteTable[indexOffset + i] + decodeBias);
                } else {
                    i4 = (short) (shortTable[indexOffset + i] + decodeBias);
                }
            }
            // A length of zero or less gives an empty string.
            if (i4 > 0) {
                // The table is walked backwards from this start index. The index is one higher
                // when the length came from the table.
                int i6 = i + i4 - 2 + indexOffset + (z ? 1 : 0);
                // The first character is i2 plus charBase alone. Each later character adds a
                // table-derived step to the previous one, so the string is a running sum.
                char c = (char) (i2 + charBase);
                sb.append(c);
                for (int i7 = 1; i7 < i4; i7++) {
                    if (byteTable != null) {
                        // Each step is the table entry plus s, narrowed to a byte, then XORed with
                        // b.
                        c += (byte) (byteTable[i6] + s) ^ b;
                    } else {
                        c += (short) (shortTable[i6] + s) ^ b;
                    }
                    i6--;
                    sb.append(c);
                }
            }
            return sb.toString();
        } catch (Throwable th) {
            // rethrow always throws, so this throw is never reached. It only satisfies the rule
            // that every path ends in a return or a throw.
            RuntimeException rethrow = rethrow(th);
            throw rethrow;
        }
    }
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
