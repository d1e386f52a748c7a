/*
 * Turns fingerprint authentication callbacks into feedback in a status TextView and, on a match,
 * into login. Errors, the too-fast help hint and mismatches only set a message. Success goes
 * through showMessage with its flag set, which records login in shared preferences, opens
 * MainActivity and finishes the current screen. The constructor also creates the shared
 * AppComponent instance when none exists yet.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.gallaren.messenger.R;

@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintResultHandler
        extends FingerprintManagerCompat.AuthenticationCallback {

    private final TextView statusText;
    public final Context context;

    /**
     * The context must be an Activity, because a successful scan casts it to one in order to
     * finish it.
     */
    public FingerprintResultHandler(Context context, TextView statusText)
        {
            this.context = context;
            this.statusText = statusText;
            if (AppComponent.instance == null)
                AppComponent.instance = new AppComponent(this.context);
        }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        // Cancellation, and any error code not listed here, leave the status text unchanged.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE) {
            showMessage("خطای دسترسی به سخت افزار، لطفا بعدا مجددا تلاش نمایید.", false);
        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS) {
            showMessage("خطای پردازش اثر انگشت، لطفا مجددا تلاش نمایید.", false);
        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_TIMEOUT) {
            showMessage("خطای زمان پردازش، لطفا مجددا تلاش نمایید.", false);
        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_NO_SPACE) {
            showMessage("خطای میزان حافظه، فضای کافی برای پردازش وجود ندارد.", false);
        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            showMessage("تلاش های زیادی انجام شده است.لطفا بعدا مجددا تلاش نمایید.", false);
        }
    }

    @Override
    public final void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Other help codes are ignored, so the text keeps its last message.
        if (helpCode == FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST) {
            showMessage("لطفا انگشت خود را برای مدت طولانی تر روی سنسور نگه دارید.", false);
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        showMessage("خطای عدم تطبیق اثر انگشت", false);
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        showMessage("اثر انگشت شناسایی شد", true);
    }

    /**
     * Only a true flowFlag starts the login flow; false just replaces the text and keeps its
     * colour. The flag is stored with apply before MainActivity is started, and finish then drops
     * this screen from the back stack.
     */
    public final void showMessage(String text, Boolean flowFlag) {
        statusText.setText(text);
        if (flowFlag.booleanValue()) {
            statusText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            PreferenceHolder.settingsPrefs.edit().putInt("appLoginFlag", 1).apply();
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }
}
