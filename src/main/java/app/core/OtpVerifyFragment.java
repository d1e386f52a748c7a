/*
 * Runs the one-time-code screen, where the user either submits a six-character code or asks for a
 * new one. Both paths first check connectivity. Each then builds a request carrying the device id,
 * a timestamp and a hash of the two, and runs it on the OtpRegisterPresenter's schedulers. Its
 * disposables, main handler, phone number and retry count are shared state between this fragment
 * and the presenter. The presenter reports back through a weak AuthView reference to this
 * fragment. While the fragment is resumed, a local SMS broadcast can pre-fill the code field.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.remote.restApi.model.IsOtpCodeOkRequest;
import com.gallaren.messenger.data.remote.restApi.model.Request;
import com.gallaren.messenger.data.remote.restApi.model.RequestType;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;

/**
 * Serves as the AuthView the presenter calls back into, and as the single click listener for the
 * verify button and the resend view.
 */
public final class OtpVerifyFragment extends Fragment
        implements AuthView, View.OnClickListener {


    private View rootView;
    private TextView messageText;
    private EditText otpInput;


    private Button verifyButton;
    private View resendView;
    private OtpRegisterPresenter viewModel;
    /**
     * Built in onCreateView but registered only in onResume, so it relies on the view being
     * created before the fragment resumes.
     */
    private BroadcastReceiver smsReceiver;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_otp_verify, container, false);

        // Changes the status bar of the whole host activity window, not just this fragment's area.
        Window window = getActivity().getWindow();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

        }


        messageText = rootView.findViewById(R.id.msgText);
        otpInput = rootView.findViewById(R.id.otpInput);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Mellat_Font_1.ttf");
        messageText.setTypeface(typeface);
        verifyButton = rootView.findViewById(R.id.nextButtonId);
        resendView = rootView.findViewById(R.id.resendViewId);

        verifyButton.setOnClickListener(this);
        resendView.setOnClickListener(this);

        // Scoped to this fragment, so the same presenter survives recreation; weakView is reset
        // each time so callbacks reach the current fragment without the presenter holding a strong
        // reference to it.
        viewModel = new ViewModelProvider(this).get(OtpRegisterPresenter.class);
        viewModel.weakView = new WeakReference<AuthView>(this);

        // An absent "MobileNo" preference leaves the phone number empty, and telNumber below
        // copies whatever value results.
        viewModel.phoneNumber = PreferenceHolder.clientPrefs.contains("MobileNo")
                ? PreferenceHolder.clientPrefs.getString("MobileNo", "") : "";
        viewModel.imei = viewModel.appComponent.device.getDeviceId();
        // Reads the SIM id for slot 0 only.
        viewModel.simId = viewModel.appComponent.device.getSimId(0);
        viewModel.telNumber = viewModel.phoneNumber;

        smsReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                if(action.equals("DISPLAY_SMSOTPCODE"))
                {
                    // Only trims the code into the field; nothing is submitted until the user
                    // presses verify.
                    String body = intent.getExtras().getString("smsotpcode");
                    otpInput.setText(body.trim());
                }
            }
        };


        return rootView;
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; clicks from any other view do nothing.
        if (view.getId() == R.id.nextButtonId) {

            // Returns before any progress UI or request when offline, so no disposable is added.
            if(!viewModel.isOnline()){
                ErrorReporter.Dialogs.show(getActivity(),
                        SweetAlertDialog.WARNING_TYPE, "خطای اتصال", "لطفاً به اینترنت متصل شوید");
                return;
            }
            String otpCode = otpInput.getText().toString().trim();

            // Only length is checked after trimming: " 123456 " passes as "123456", while "12345"
            // goes to the error dialog.
            if(otpCode.length() == 6) {
                viewModel.otpCode = otpCode;
                // The progress task is posted before hashing, so it is already queued if the hash
                // step throws below.
                viewModel.mainHandler.post(new ShowProgressTask(viewModel,
                        "در حال اعتبارسنجی کد فعالسازی..."));
                try {
                    // requests carry a hash of the device id and the current time
                    String deviceId = viewModel.appComponent.device.getDeviceId();
                    // Spaces are stripped once, and the same time string is both hashed and sent,
                    // keeping the two in step.
                    String time = Common.Util.getDateTime().replace(" ", "");
                    String token = HashUtil.hash(deviceId + time);
                    // The code travels as an int, so a leading zero is dropped: "012345" becomes
                    // 12345.
                    IsOtpCodeOkRequest request = new IsOtpCodeOkRequest(deviceId, token, time,
                            viewModel.phoneNumber, (short) RequestType.Otp.getNumVal(),
                            Integer.parseInt(otpCode));
                    // The network call runs on the io scheduler and its result is delivered on the
                    // ui scheduler. It is mapped, and any error becomes a value through
                    // OtpCheckFallback, so OtpCheckConsumer sees an item rather than an error. The
                    // subscription is kept in the presenter's disposables.
                    viewModel.disposables.add(viewModel.appComponent.apiClient.api
                            .create(ApiService.class)
                            .checkOtpCode(request)
                            .subscribeOn(viewModel.schedulerProvider.io())
                            .observeOn(viewModel.schedulerProvider.ui())
                            .map(OtpCheckMapper.INSTANCE)
                            .onErrorReturn(OtpCheckFallback.INSTANCE)
                            .subscribe(new OtpCheckConsumer(viewModel)));
                } catch (NoSuchAlgorithmException e) {
                    // A hashing failure is only logged; no request is sent.
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                ErrorReporter.Dialogs.show(getActivity(),
                        SweetAlertDialog.ERROR_TYPE, "خطای ورود اطلاعات", "کد اعتبار سنجی معتبر نمیباشد");
            }
        }
        else if (view.getId() == R.id.resendViewId) {

            if(!viewModel.isOnline()){
                ErrorReporter.Dialogs.show(getActivity(),
                        SweetAlertDialog.WARNING_TYPE, "خطای اتصال", "لطفاً به اینترنت متصل شوید");
                return;
            }
            // The count is read from preferences here but not incremented in this method.
            viewModel.otpRequestCount = PreferenceHolder.settingsPrefs.getInt("otpcount", 0);
            // At exactly 2 a toast is shown and the resend still proceeds; only 5 or more stops
            // it.
            if (viewModel.otpRequestCount == 2) {
                viewModel.weakView.get().showToast(
                        "تعداد مجاز درخواست کد فعالسازی 5 مرتبه میباشد ، تنها 2 مرتبه دیگر فرصت دارید.");
            }
            if (viewModel.otpRequestCount >= 5) {
                viewModel.weakView.get().showMessage("درخواست نامعتبر",
                        "تعداد مجاز درخواست کد فعالسازی به پایان رسیده است ، جهت ادامه فعالیت برنامه را مجدداً حذف و نصب نمایید.",
                        SweetAlertDialog.WARNING_TYPE);
                return;
            }
            String mobileNo = viewModel.phoneNumber;
            try {
                String deviceId = viewModel.appComponent.device.getDeviceId();
                String time = Common.Util.getDateTime().replace(" ", "");
                String token = HashUtil.hash(deviceId + time);
                // Unlike the verify path, this uses the general Request with its two trailing
                // numeric fields set to zero.
                Request request = new Request(deviceId, token, time, mobileNo,
                        (short) RequestType.Otp.getNumVal(), (short) 0, 0);
                // Here progress is posted after the request is built, so a hashing failure shows
                // no progress at all.
                viewModel.mainHandler.post(new ShowProgressTask(viewModel, "لطفاً شکیبا باشید..."));
                viewModel.disposables.add(viewModel.appComponent.apiClient.api
                        .create(ApiService.class)
                        .requestOtpCode(request)
                        .subscribeOn(viewModel.schedulerProvider.io())
                        .observeOn(viewModel.schedulerProvider.ui())
                        .map(OtpRequestMapper.INSTANCE)
                        .onErrorReturn(new OtpRequestFallback(viewModel))
                        .subscribe(new OtpRequestConsumer(viewModel)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showMessage(String title, String message, int notifType) {
        ErrorReporter.Dialogs.show(getActivity(), notifType, title, message);
    }

    @Override
    public SweetAlertDialog createProgressDialog() {

        // Returned without being shown; the caller decides when to show and dismiss it.
        SweetAlertDialog progressDialog = new SweetAlertDialog(getActivity(),
                SweetAlertDialog.PROGRESS_TYPE);

        return progressDialog;
    }

    @Override
    public void showToast(String message) {
        ErrorReporter.Dialogs.showToast(getActivity(), message);
    }

    @Override
    public void navigateToMain() {
        // Starts the MQTT service before opening the main screen, then finishes the host so Back
        // does not return here.
        Intent intent = new Intent(getActivity(), MqttConnectionService.class);
        getActivity().startService(intent);
        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        startActivity(mainIntent);
        getActivity().finish();


    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsReceiver);
    }

    @Override
    public void onStop()
    {
        // Unregisters again on stop, mirroring onPause.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsReceiver);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume limits code pre-fill to the time the screen is in the foreground.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(smsReceiver, new IntentFilter("DISPLAY_SMSOTPCODE"));
    }
}
