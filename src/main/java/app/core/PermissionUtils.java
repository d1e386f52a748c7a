package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Static helpers only. The constructor is protected, so instances exist only through subclasses.
 */
public class PermissionUtils extends ContextCompat {


    /**
     * Shared by all callers. When null, requestPermissionsCompat always goes on to the platform
     * path.
     */
    private static PermissionInterceptor interceptor;

    protected PermissionUtils() {
    }


    /**
     * Get interceptor for permissions handling.
     *
     * @return interceptor or <code>null</code>.
     */
    public static PermissionInterceptor getPermissionInterceptor() {
        return interceptor;
    }


    /**
     * Start activity compatibility helper method. Calls
     * {@link Activity#startActivityForResult(Intent, int, Bundle)} on API16+ devices. For
     * prior API levels simply calls {@link Activity#startActivityForResult(Intent, int)}.
     *
     * @see Activity#startActivityForResult(Intent, int)
     * @see Activity#startActivityForResult(Intent, int, Bundle)
     */
    public static void startActivityCompat(final Activity activity, final Intent intent,
                                           final int requestCode, final Bundle options) {
        // Below API 16, the options bundle is dropped.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Finish affinity compatibility helper method. Calls {@link Activity#finishAffinity()} on API16+
     * devices. For prior API levels simply calls {@link Activity#finish()}.
     *
     * @see Activity#finish()
     * @see Activity#finishAffinity()
     */

    public static void finishAffinityCompat(final Activity activity) {
        // Below API 16, only this activity finishes, not the others of its affinity.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.finishAffinity();
        } else {
            activity.finish();
        }
    }



    /**
     * Request permissions compatibility helper method. Does nothing more when the interceptor
     * handles the request. On API 23+ calls Activity#requestPermissions(String[], int); below
     * that, an activity implementing {@link PermissionResultListener} receives the current
     * permission states on the main thread.
     *
     * @see Activity#requestPermissions(String[], int)
     * @see PermissionInterceptor#onRequestPermissions(Activity, String[], int)
     */


    public static void requestPermissionsCompat(final Activity activity,
                                                final String[] permissions, final int requestCode) {
        PermissionInterceptor current = PermissionUtils.interceptor;
        // When the interceptor returns true, neither listener below is notified.
        if (current != null && current.onRequestPermissions(activity, permissions, requestCode)) {
            return;
        }

        // From API 23 the platform handles the request. Below it, only an activity implementing
        // PermissionResultListener hears back; any other activity gets nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            // Notified before the system request is made.
            if (activity instanceof PermissionRequestListener) {
                ((PermissionRequestListener) activity).onPermissionRequested(requestCode);
            }

            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof PermissionResultListener) {
            // Below API 23, the listener gets the current grant states rather than a prompt. The
            // result is posted to the main looper instead of being called directly, so it arrives
            // later on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Holds one result per permission, in the same order as permissions.
                    int permissionResults[] = new int[permissions.length];
                    PackageManager pm = activity.getPackageManager();
                    String packageName = activity.getPackageName();

                    for (int i = 0, l = permissions.length; i < l; ++i) {
                        permissionResults[i] = pm.checkPermission(permissions[i], packageName);
                    }

                    ((PermissionResultListener) activity).onRequestPermissionsResult(
                            requestCode, permissions, permissionResults);
                }
            });
        }
    }

    /**
     * Calls {@link Activity#recreate()} directly on API 28+. On older levels the activity is
     * recreated through {@link ActivityCompat#recreate(Activity)}.
     */

    public static void recreateCompat(final Activity activity) {
        // From API 28, recreate always runs; before that, ActivityCompat.recreate handles it.
        if (Build.VERSION.SDK_INT >= 28) {
            activity.recreate();
        } else {
            ActivityCompat.recreate(activity);
        }
    }


    /**
     * Permission request listener interface.
     */
    public interface PermissionRequestListener {

        void onPermissionRequested(int requestCode);

    }


    /**
     * Interceptor interface used by PermissionUtils.
     */
    public interface PermissionInterceptor {

        /**
         * Returns <code>true</code> to intercept the activity result.
         *
         * @return Intercept status.
         * @see #onRequestPermissions(Activity, String[], int)
         */
        boolean onActivityResult(final Activity activity,
                                 final int requestCode,
                                 final int resultCode,
                                 final Intent data);

        /**
         * Returns <code>true</code> to intercept the permissions request.
         *
         * @return Intercept status.
         * @see #onActivityResult(Activity, int, int, Intent)
         */
        boolean onRequestPermissions(final Activity activity,
                                     final String[] permissions, final int requestCode);

    }


    /**
     * Custom permission results handler interface.
     */
    public interface PermissionResultListener {

        /**
         * @see Activity#onRequestPermissionsResult(int, String[], int[])
         */
        void onRequestPermissionsResult(final int requestCode,
                                        final String[] permissions,
                                        final int[] grantResults);
    }

}
