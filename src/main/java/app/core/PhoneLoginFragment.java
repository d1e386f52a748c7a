/*
 * Runs the phone-number step of login. onCreateView builds the screen and binds an OtpViewModel
 * scoped to this fragment, with its weak view pointing back here. It then warns when offline and
 * asks for confirmation when AppComponent.isRooted() is true. Tapping fabNext runs onClick, which
 * checks the number and the stored OTP request count, then sends the request through the view
 * model's API client on Rx schedulers. The LoginView methods below are how the view model reaches
 * the UI, and cancelLogin is the static entry that CancelClickListener calls.
 */
package app.core;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.remote.restApi.model.Request;
import com.gallaren.messenger.data.remote.restApi.model.RequestType;
import com.gallaren.messenger.ui.Auth.AuthActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;

public final class PhoneLoginFragment extends BaseScreen implements View.OnClickListener, LoginView {
    /**
     * Read on every click, and filled from the stored MobileNo preference when the view is
     * created.
     */
    private MaterialEditText phoneInput;
    private View rootView;
    /**
     * Assigned in onCreateView, so onClick relies on the view having been created first.
     */
    private OtpViewModel viewModel;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_phone_login, container, false);
        Window window = getActivity().getWindow();
        // setStatusBarColor exists only from API 21. The translucent flag is cleared and the
        // system-bar flag added so the color is actually drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        // ViewModelProvider(this) scopes the model to this fragment, so a recreated view gets the
        // same instance back. The weak reference is re-pointed on each call, so the model follows
        // the current fragment without keeping it alive.
        this.viewModel = new ViewModelProvider(this).get(OtpViewModel.class);
        OtpViewModel otpViewModel = this.viewModel;
        otpViewModel.weakView = new WeakReference(this);
        // Being offline here only shows a warning; the screen is still built, and onClick checks
        // again.
        if (!otpViewModel.isOnline()) {
            otpViewModel.weakView.get().showMessage("\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644", "\u0644\u0637\u0641\u0627\u064b \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0634\u0648\u06cc\u062f", SweetAlertDialog.WARNING_TYPE);
        }
        boolean isRooted = AppComponent.isRooted();
        // Shown through the view interface. Its cancel button goes to cancelLogin via
        // CancelClickListener, and its confirm button goes to ConfirmDismissListener.
        if (isRooted) {
            otpViewModel.weakView.get().showConfirmDialog("\u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u0645\u0648\u0646\u0647", "\u06a9\u0627\u0631\u0628\u0631 \u06af\u0631\u0627\u0645\u06cc \u0633\u06cc\u0633\u062a\u0645 \u0639\u0627\u0645\u0644 \u0622\u0646\u062f\u0631\u0648\u06cc\u062f \u0634\u0645\u0627 \u0631\u0648\u062a \u0634\u062f\u0647 \u0627\u0633\u062a \u0648 \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u062f\u0631 \u0645\u0639\u0631\u0636 \u062e\u0637\u0631 \u0642\u0631\u0627\u0631 \u0628\u06af\u06cc\u0631\u062f \u0622\u06cc\u0627 \u0627\u0632 \u06a9\u0627\u0631 \u0628\u0627 \u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u0645\u0648\u0646\u0647 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f\u061f", "\u0628\u0644\u06cc", "\u062e\u06cc\u0631");
        }
        TextView textView = this.rootView.findViewById(R.id.header);
        // Only fabNext is registered with this listener, so onClick does not check which view was
        // tapped.
        this.rootView.findViewById(R.id.fabNext).setOnClickListener(this);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Mellat_Font_1.ttf"));
        this.phoneInput = this.rootView.findViewById(R.id.phoneInput);
        // Pre-fills the last stored number from clientPrefs, or leaves the field empty.
        this.phoneInput.setText(PreferenceHolder.clientPrefs.contains("MobileNo") ? PreferenceHolder.clientPrefs.getString("MobileNo", "") : "");
        return this.rootView;
    }

    @Override
    public final void onClick(View view) {
        if (!this.viewModel.isOnline()) {
            ErrorReporter.Dialogs.show(getContext(), SweetAlertDialog.WARNING_TYPE, "\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644", "\u0644\u0637\u0641\u0627\u064b \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0634\u0648\u06cc\u062f");
            return;
        }
        // trim drops surrounding spaces, so input made only of spaces counts as empty and lands in
        // the final else branch.
        String mobileNo = this.phoneInput.getText().toString().trim();
        if (mobileNo.length() > 0) {
            // The pattern needs a leading 0 and 9 plus nine more digits, eleven characters in all.
            // 09123456789 passes, while 9123456789 (ten digits) or 08123456789 fails and only
            // shows an error dialog.
            if (mobileNo.length() != 11 || !mobileNo.matches("^[0][9]\\d{9}$")) {
                ErrorReporter.Dialogs.show(getContext(), SweetAlertDialog.ERROR_TYPE, "\u062e\u0637\u0627\u06cc \u0648\u0631\u0648\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a", "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc\u0628\u0627\u0634\u062f");
            } else {
                OtpViewModel otpViewModel = this.viewModel;
                otpViewModel.mobileNo = mobileNo;
                // otpcount persists in settingsPrefs, and a missing key reads as 0. Trace: the
                // first send reads 0 and stores 1; the third reads 2 and also shows a toast; the
                // fifth reads 4 and stores 5. Every later click reads 5 and stops at the message
                // below without sending.
                otpViewModel.otpCount = PreferenceHolder.settingsPrefs.getInt("otpcount", 0);
                if (otpViewModel.otpCount == 2) {
                    otpViewModel.weakView.get().showToast("\u062a\u0639\u062f\u0627\u062f \u0645\u062c\u0627\u0632 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u06a9\u062f \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc 5 \u0645\u0631\u062a\u0628\u0647 \u0645\u06cc\u0628\u0627\u0634\u062f \u060c \u062a\u0646\u0647\u0627 2 \u0645\u0631\u062a\u0628\u0647 \u062f\u06cc\u06af\u0631 \u0641\u0631\u0635\u062a \u062f\u0627\u0631\u06cc\u062f.");
                }
                if (otpViewModel.otpCount >= 5) {
                    otpViewModel.weakView.get().showMessage("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0627\u0645\u0639\u062a\u0628\u0631", "\u062a\u0639\u062f\u0627\u062f \u0645\u062c\u0627\u0632 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u06a9\u062f \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f\u0647 \u0627\u0633\u062a \u060c \u062c\u0647\u062a \u0627\u062f\u0627\u0645\u0647 \u0641\u0639\u0627\u0644\u06cc\u062a \u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627 \u0645\u062c\u062f\u062f\u0627\u064b \u062d\u0630\u0641 \u0648 \u0646\u0635\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f.", SweetAlertDialog.WARNING_TYPE);
                    return;
                }
                // The dialog is kept on the view model and made non-cancelable, so back presses
                // and outside taps cannot hide it while the request is pending.
                otpViewModel.progressDialog = otpViewModel.weakView.get().createProgressDialog();
                otpViewModel.progressDialog.setCancelable(false);
                otpViewModel.progressDialog.setTitleText("\u0644\u0637\u0641\u0627\u064b \u0634\u06a9\u06cc\u0628\u0627 \u0628\u0627\u0634\u06cc\u062f...");
                otpViewModel.progressDialog.show();
                try {
                    String clientId = otpViewModel.appComponent.device.getDeviceId();
                    // Spaces are stripped once. The same dateTime string is then appended to
                    // clientId for hashing and also sent in the request, so both carry identical
                    // text.
                    String dateTime = Common.Util.getDateTime().replace(" ", "");
                    String hash = HashUtil.hash(clientId + dateTime);
                    Request request = new Request(clientId, hash, dateTime, mobileNo, (short) RequestType.Otp.getNumVal(), (short) 0, 0);
                    // A new service is created from the data manager's Retrofit on every click. The
                    // request runs on the io scheduler, and results are delivered on the main
                    // scheduler so the handler can touch views.
                    // Errors become OtpViewModel's failure response before they reach the handler.
                    otpViewModel.disposables.add(otpViewModel.appComponent.apiClient.api.create(ApiService.class)
                            .sendRequest(request)
                            .subscribeOn(otpViewModel.schedulerProvider.io())
                            .observeOn(otpViewModel.schedulerProvider.ui())
                            .map(DetailMapper.instance)
                            .onErrorReturn(new OtpSendFallback(otpViewModel))
                            .subscribe(new ResponseConsumer(otpViewModel)));
                } catch (UnsupportedEncodingException e) {
                    // When hashing throws, the stack trace is printed and no request is
                    // subscribed; execution then continues to the counter update below.
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // Runs after the try block whether or not a request was subscribed. apply updates
                // the in-memory preferences at once and writes to disk in the background.
                PreferenceHolder.settingsPrefs.edit().putInt("otpcount", otpViewModel.otpCount + 1).apply();
            }
        } else {
            ErrorReporter.Dialogs.show(getContext(), SweetAlertDialog.WARNING_TYPE, "\u062e\u0637\u0627\u06cc \u0648\u0631\u0648\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a", "\u0644\u0637\u0641\u0627\u064b \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
        }
    }

    @Override
    public final void showToast(String message) {
        // Shows a toast through ErrorReporter using this fragment's context.
        ErrorReporter.Dialogs.showToast(getContext(), message);
    }

    @Override
    public final void showMessage(String title, String message, int type) {
        // The argument order changes here: ErrorReporter takes the type before the title.
        ErrorReporter.Dialogs.show(getContext(), type, title, message);
    }

    @Override
    public final void showConfirmDialog(String title, String message, String confirmText, String cancelText) {
        // The second setConfirmText call replaces the first, so the confirm button shows confirmText.
        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText(title).setContentText(message).setConfirmText("\u0628\u0633\u062a\u0646").showCancelButton(true).setConfirmText(confirmText).setCancelText(cancelText).setCancelClickListener(new CancelClickListener(this)).setConfirmClickListener(ConfirmDismissListener.INSTANCE).show();
    }

    @Override
    public final void navigateToMain() {
        // The host must be an AuthActivity, or this cast throws ClassCastException. The entry is
        // named "RegistrationFragment", so going back returns to this screen.
        AuthActivity activity = (AuthActivity) getActivity();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.auth_container, new OtpVerifyFragment(), "OtpVerifyFragment")
                .addToBackStack("RegistrationFragment")
                .commit();
    }

    @Override
    public final SweetAlertDialog createProgressDialog() {
        // Only creates the dialog; the caller sets cancelability and title, then shows it.
        return new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Static so that the separate listener class can call it. It cancels the confirm dialog,
     * writes appLoginFlag 0 to settingsPrefs and then finishes the host activity. apply returns at
     * once, so finishing is not held up by the disk write.
     */
    static void cancelLogin(PhoneLoginFragment fragment, SweetAlertDialog confirmDialog) {
        confirmDialog.cancel();
        PreferenceHolder.settingsPrefs.edit().putInt("appLoginFlag", 0).apply();
        fragment.getActivity().finish();
    }

    /**
     * Cancels the dialog and does nothing else; no preference or activity changes happen here.
     */
    static void dismissDialog(SweetAlertDialog dialog) {
        dialog.cancel();
    }
}
