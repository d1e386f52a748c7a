/*
 * Tests PermissionActivity through a subclass whose needsPermissions returns true. Creating it
 * requests WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE with code 200. The test then feeds two
 * denials to onRequestPermissionsResult and presses the confirm button of the SweetAlertDialog
 * that follows. If a rationale may still be shown for storage, confirming requests the permissions
 * again; if not, confirming opens the app details settings page for this package.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * J9: a screen that needs permissions asks for storage and phone state (code 200) when created;
 * a denial asks again after the rationale, or offers the app's settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Both permissions are denied, in the same order as PERMISSIONS.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /** A screen like SettingsActivity, which needs the permissions. */
    public static class NeedsPermissions extends PermissionActivity {
        @Override
        public Boolean needsPermissions() {
            return true;
        }
    }

    @Test
    public void requestsThenExplainsOrOffersSettings() {
        NeedsPermissions activity = Robolectric.buildActivity(NeedsPermissions.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(200, first.requestCode);
        assertArrayEquals(PERMISSIONS, first.requestedPermissions);

        // denied but may be asked again: the rationale's button asks again
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(200, PERMISSIONS, DENIED);
        clickConfirm();
        ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
        // assertNotSame shows that a new request was recorded, not the first one read again.
        assertNotSame(first, again);
        assertArrayEquals(PERMISSIONS, again.requestedPermissions);

        // denied for good: the dialog opens the app's settings page
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        activity.onRequestPermissionsResult(200, PERMISSIONS, DENIED);
        clickConfirm();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    private static void clickConfirm() {
        // The first idle lets the dialog posted after the result appear; the idle after the click
        // runs the work that the confirm button posted.
        shadowOf(Looper.getMainLooper()).idle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
