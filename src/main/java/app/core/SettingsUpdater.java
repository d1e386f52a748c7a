/*
 * Loads the user's stored notification settings and sends them to a remote service. loadSettings
 * combines the local user record with a key through SettingsMapFunction, which also stores that
 * key on this object. applySettings builds status codes from switch preferences, compares them
 * with that map, shows an alert and stops for two rejected cases, and otherwise calls
 * requestUpdate. requestUpdate sends an UpdateSettingsRequest and maps the reply, while
 * handleUpdateResponse encrypts accepted values with the stored key and writes them back to the
 * database.
 */
package app.core;

import android.app.Application;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;
import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;
import com.gallaren.messenger.data.remote.restApi.model.UpdateSettingsRequest;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;
import org.reactivestreams.Publisher;
import retrofit2.Retrofit;

public class SettingsUpdater extends UserViewModel<EventListener> {

    /**
     * Assigned by SettingsMapFunction on each combined emission and read by handleUpdateResponse.
     * It stays null until loadSettings has produced at least one value.
     */
    String key;

    public SettingsUpdater(Application application) {
        super(application);
    }

    /**
     * combineLatest emits only after both the user record and the key have emitted, then again
     * whenever either changes. distinctUntilChanged drops repeated equal user records so the map
     * is not rebuilt for them.
     */
    public final Flowable<Map<String, String>> loadSettings() {
        Flowable userInfo = appComponent.database.userInfoDao().getLatestUserInfo();
        Flowable combined = Flowable.combineLatest(userInfo.distinctUntilChanged(), fetchUserKey(), new SettingsMapFunction(this));
        Scheduler subscribeScheduler = AndroidSchedulers.mainThread();
        if (subscribeScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // A FlowableCreate source is subscribed without scheduling its requests on the scheduler.
        // Every other source gets scheduled requests.
        boolean scheduleRequests = !(combined instanceof FlowableCreate);
        FlowableSubscribeOn subscribed = new FlowableSubscribeOn<>(combined, subscribeScheduler, scheduleRequests);
        Scheduler observeScheduler = AndroidSchedulers.mainThread();
        // The observeOn queue uses the default Flowable buffer size and must be positive, which
        // verifyPositive checks.
        int bufferSize = Flowable.bufferSize();
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        return new FlowableObserveOn<>(subscribed, observeScheduler, false, bufferSize);
    }

    final Flowable<PayamResanResponse> requestUpdate(String smsStatus, String hasImage, String hasMessage,
                                                 String hasOtherMessage, String phoneNumber, String otpCode) {
        try {
            String token = appComponent.device.getDeviceId();
            // The stored mobile number has its spaces removed; an unset preference gives "".
            String mobileNo = AppPrefs.clientPrefs.getString("MobileNo", "").replace(" ", "");
            // The OTP is hashed together with the stored mobile number, for example otpCode "1234"
            // and MobileNo "0912 000" hash the string "12340912000".
            String otpHash = HashUtil.hash(otpCode + mobileNo);

            // smsStatus must parse as a short, e.g. "3" becomes 3. Each flag is true only for the
            // exact string "1", so "0", "true" or "" all give false.
            UpdateSettingsRequest settingsRequest = new UpdateSettingsRequest(token, otpHash, mobileNo,
                    phoneNumber,
                    Short.parseShort(smsStatus),
                    hasImage.equals("1"),
                    hasMessage.equals("1"),
                    hasOtherMessage.equals("1"));

            Retrofit retrofit = appComponent.apiClient.api;
            Flowable response = retrofit.create(SurveyApi.class).updateSettings(settingsRequest);
            Scheduler scheduler = AndroidSchedulers.mainThread();
            if (scheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            boolean scheduleRequests = !(response instanceof FlowableCreate);
            FlowableSubscribeOn subscribed = new FlowableSubscribeOn<>(response, scheduler, scheduleRequests);
            ResultSupplier errorMapper = ResultSupplier.INSTANCE;
            if (errorMapper == null) {
                throw new NullPointerException("valueSupplier is null");
            }
            // Network failures are turned into a ServiceResult carrying the error message
            FlowableOnErrorReturn withFallback = new FlowableOnErrorReturn<>(subscribed, errorMapper);
            // The handler is given this updater and the four status strings so the reply can be
            // mapped with the values that were sent.
            ServiceResultHandler resultHandler = new ServiceResultHandler(this, smsStatus, hasImage, hasMessage,
                    hasOtherMessage);
            return new FlowableMap<>(withFallback, resultHandler);
        } catch (Exception e) {
            return Flowable.just(new PayamResanResponse(false,
                    "\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u060c \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f"));
        }
    }

    /**
     * Every return passes false as the first PayamResanResponse argument; the branches differ only
     * in the message.
     */
    final PayamResanResponse handleUpdateResponse(String smsStatus, String hasImage, String hasMessage,
                                                  String hasOtherMessage, ServiceResult result) {
        try {
            // Only an error-free result updates the local record. Just the four status fields are
            // written, each encrypted with the key kept from loadSettings.
            if (result.getError() == null) {
                appComponent.database.userInfoDao().updateSmsStatus(StringCipher.encrypt(smsStatus, key),
                        StringCipher.encrypt(hasImage, key),
                        StringCipher.encrypt(hasMessage, key),
                        StringCipher.encrypt(hasOtherMessage, key));
                return new PayamResanResponse(false,
                        "\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u060c \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
            } else return new PayamResanResponse(false,
                    "\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u060c \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        } catch (Exception e) {
            // Failures from the database or the cipher are logged and turned into the fixed
            // message, so the stream never errors from here.
            e.printStackTrace();
            return new PayamResanResponse(false,
                    "\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u060c \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        }
    }

    // Reads the notification switches, validates them and sends them to the server
    static Publisher applySettings(SettingsUpdater updater, Map<String, String> map) {
        // Each switch counts as on when the preference has never been set.
        boolean hasImage = Prefs.preferences.getBoolean("switch_Has_Image", true);
        boolean hasMessage = Prefs.preferences.getBoolean("switch_Has_Message", true);
        boolean hasOtherMessage = Prefs.preferences.getBoolean("switch_Has_OtherMessage", true);
        boolean smsEnabled = Prefs.preferences.getBoolean("switch_SMS", true);
        boolean pushEnabled = Prefs.preferences.getBoolean("switch_PUSH", true);
        String imageStatus = hasImage ? "1" : "0";
        String messageStatus = hasMessage ? "1" : "0";
        String otherMessageStatus = hasOtherMessage ? "1" : "0";
        // SMS on gives "3" and off gives "2", but push off overrides both to "0". For example, SMS
        // on with push off sends "0".
        String smsStatus = smsEnabled ? "3" : "2";
        if (!pushEnabled) {
            smsStatus = "0";
        }
        // The checks below run only when at least one value differs from the stored map. When
        // nothing differs, execution falls through and the request is still sent.
        if (!map.get("current_smsStatus").equals(smsStatus)
                || !map.get("current_Has_Image").equals(imageStatus)
                || !map.get("current_Has_Message").equals(messageStatus)
                || !map.get("current_Has_OtherMessage").equals(otherMessageStatus)) {
            // Turning off both SMS and push is rejected with an error alert, and no request is
            // made.
            if (!smsEnabled && !pushEnabled) {
                updater.weakView.get().showAlert(
                        "\u062e\u0637\u0627\u06cc \u0648\u0631\u0648\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a",
                        "\u0628\u0647 \u0635\u0648\u0631\u062a \u0647\u0645\u0632\u0645\u0627\u0646 \u0646\u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0631\u06cc\u0627\u0641\u062a \u067e\u06cc\u0627\u0645\u06a9 \u0648 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0632 \u0637\u0631\u06cc\u0642 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0631\u0627 \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u0646\u0645\u0627\u06cc\u06cc\u062f",
                        SweetAlertDialog.ERROR_TYPE);
                return Flowable.just(new PayamResanResponse(false,
                        "\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u060c \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f"));
            }
            // When offline, a warning is shown and a fixed response is returned without calling
            // the server.
            if (!updater.isOnline()) {
                updater.weakView.get().showAlert(
                        "\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644",
                        "\u0644\u0637\u0641\u0627\u064b \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0634\u0648\u06cc\u062f",
                        SweetAlertDialog.WARNING_TYPE);
                return Flowable.just(new PayamResanResponse(false,
                        "\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f"));
            }
        }
        // The phone number and OTP come from the decrypted current values, not from the
        // preferences.
        return updater.requestUpdate(smsStatus, imageStatus, messageStatus, otherMessageStatus,
                map.get("current_mobileno"), map.get("current_otpcode"));
    }

    /**
     * Wraps the throwable's message as the error field, leaving the second field null.
     */
    static ServiceResult toErrorResult(Throwable e) {
        return new ServiceResult(e.getMessage(), null);
    }
}
