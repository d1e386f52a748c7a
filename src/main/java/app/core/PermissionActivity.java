/*
 * Base activity that plays slide and fade transitions on startActivity and finish. On creation it
 * requests write-storage and phone-state permissions when the subclass needs them and either one
 * is missing. The result handler for request code 200 handles any denial in one of two ways. If
 * the platform says a rationale should be shown, a dialog's confirm button asks again. Otherwise a
 * second dialog offers the app's system settings page, and its cancel button ends the process if
 * permissions are still missing.
 */
package app.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gallaren.messenger.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

public abstract class PermissionActivity extends AppCompatActivity {

    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as storage and
     * grantResults[1] as phone state, matching this array.
     */
    private final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE

    };

    /**
     * Subclasses decide whether onCreate requests permissions; the Boolean is unboxed there, so it
     * must not be null.
     */
    public abstract Boolean needsPermissions();

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start through this activity, including the settings intent from onClose, plays the
        // slide-up-in and fade-out transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests both permissions together even if only one is missing; code 200 routes the
        // answer to the matching case below.
        if (needsPermissions() && lacksPermissions())
            ActivityCompat.requestPermissions(this, permissions, 200);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to replace the default exit transition with the fade-in and
        // slide-down pair.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
    }

    private boolean lacksPermissions() {
        // True when either permission is missing; checked before requesting and again when the
        // settings dialog is cancelled.
        return lacksStorage() || lacksPhone();
    }

    private boolean lacksStorage() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result != PackageManager.PERMISSION_GRANTED;
    }

    private boolean lacksPhone() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        return result != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // An empty result array means the request was interrupted, and it is ignored.
                if (grantResults.length > 0) {
                    boolean storage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean phoneState = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!storage || !phoneState) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Rationale is true after a plain denial and false once the user has
                            // blocked further prompts, which is the case that falls through to the
                            // settings dialog.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    || shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)){
                                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("دسترسی های پیام رسان")
                                        .setContentText("پیام رسان جهت عملکرد بهینه به تمام دسترسی ها نیاز دارد")
                                        .setConfirmText("بستن")
                                        .setConfirmClickListener(sDialog -> {
                                            // Asks again with the same code, so the new answer
                                            // comes back to this handler.
                                            ActivityCompat.requestPermissions(this, this.permissions, 200);
                                            sDialog.dismiss();
                                        }).show();
                            }else {
                                onClose();
                            }
                        } else {
                            // Below API 23 there is no rationale check, so any denial goes
                            // straight to the settings dialog.
                            onClose();
                        }
                    }
                }
                break;
            default:
                // Other request codes, such as those from fragments, go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onClose() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("دسترسی های پیام رسان")
                .setContentText("برای فعال کردن دسترسی ها به قسمت تنظیمات گوشی بروید")
                .setConfirmText("تنظیمات")
                .setCancelText("بستن")
                .setConfirmClickListener(sDialog -> {
                    // Opens this app's system details page by its package URI; the dialog is not
                    // dismissed, so it is still shown when the user returns.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                }).setCancelClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismissWithAnimation();
            // Checks again at cancel time because permissions may have been granted in settings
            // meanwhile; System.exit ends the whole process, not only this activity.
            if (lacksPermissions())
                System.exit(0);
        }).show();
    }
}
