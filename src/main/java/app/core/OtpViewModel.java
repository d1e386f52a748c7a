/*
 * Holds the state of a one-time-code request and turns the server's reply into UI actions.
 * toPayamResanResponse and failedResponse build the PayamResanResponse that handleOtpResponse
 * consumes. handleOtpResponse dismisses progressDialog and reads mobileNo, so both must be set
 * before it runs. The count of codes sent is read from settings at construction and stored back
 * incremented after a reply of 1 or 1017.
 */
package app.core;

import android.app.Application;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;
import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;

import retrofit2.Response;

public class OtpViewModel extends UserViewModel<LoginView> {

    public String mobileNo;

    public SweetAlertDialog progressDialog;

    public int otpCount=0;

    public OtpViewModel(Application application) {
        super(application);
        // Starts from the stored count, or 0 when nothing has been saved under otpcount.
        otpCount = AppPrefs.settingsPrefs.getInt("otpcount",0);
    }

    // A result without an error means the code was sent ("1")
    static PayamResanResponse toPayamResanResponse(Response response) {
        // Both branches set the failure flag to false and keep the HTTP status, and only the
        // response string differs, so handleOtpResponse decides by that string alone.
        if (((ServiceResult) response.body()).getError() == null) {
            return new PayamResanResponse(false, response.raw().code(), "1");
        }
        return new PayamResanResponse(false, response.raw().code(), ((ServiceResult) response.body()).getError());
    }

    /**
     * Used when the request itself fails: failure flag true, status 0 and a fixed text that is
     * neither 1 nor 1017, so handleOtpResponse ends in its last branch.
     */
    static PayamResanResponse failedResponse() {
        return new PayamResanResponse(true, 0,
                "\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0634\u06a9\u0633\u062a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f \u060c \u0644\u0637\u0641\u0627\u064b \u0645\u062c\u062f\u062f\u0627\u064b \u0633\u0639\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
    }

    /**
     * Dismisses progressDialog first in every case, then branches on the trimmed reply: 1 is
     * success, 1017 is a refusal, and anything else shows a toast.
     */
    static void handleOtpResponse(OtpViewModel viewModel, PayamResanResponse response) {
        String responseString = response.getResponseString();
        viewModel.progressDialog.dismiss();
        if (responseString.trim().equals("1")) {
            // weakView.get() is used without a check, so the view must still be alive when the
            // reply arrives.
            viewModel.weakView.get().showToast("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f");
            // Stores otpCount + 1 based on the value read at construction, and the field itself is
            // not changed, so two replies in one instance store the same number.
            int count = viewModel.otpCount;
            AppPrefs.settingsPrefs.edit().putInt("otpcount", count + 1).apply();
            String mobile = viewModel.mobileNo;
            AppPrefs.clientPrefs.edit().putString("MobileNo", mobile).apply();
            viewModel.weakView.get().navigateToMain();
            return;
        }
        // The server refused to send a code for security reasons
        if (responseString.trim().equals("1017")) {
            viewModel.weakView.get()
                    .showMessage("\u062e\u0637\u0627",
                    "\u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0631\u0639\u0627\u06cc\u062a \u062a\u0645\u0647\u06cc\u062f\u0627\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc\u060c \u06a9\u062f \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0646\u062e\u0648\u0627\u0647\u062f \u0634\u062f. \u062e\u062f\u0645\u0627\u062a \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0634\u0645\u0627 \u062f\u0631 \u0631\u0648\u0632 \u062c\u0627\u0631\u06cc \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u06af\u0631\u062f\u06cc\u062f.",
                    SweetAlertDialog.ERROR_TYPE);
            // A refusal still counts toward otpcount, but it saves no mobile number and does not
            // navigate.
            int count = viewModel.otpCount;
            AppPrefs.settingsPrefs.edit().putInt("otpcount", count + 1).apply();
            return;
        }
        // Any other reply, including failedResponse, only shows a toast and leaves the count
        // untouched.
        viewModel.weakView.get()
                .showToast("\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f");
    }
}
