/*
 * Maps a permission to its app-op name and notes a proxy op through AppOpsManager on API 23 and
 * later. Older releases get null or MODE_IGNORED.
 */
package app.core;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

public final class PermissionOps {

    public static String toAppOp(String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return AppOpsManager.permissionToOp(permission);
        }
        return null;
    }

    public static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
            // The NoThrow variant reports a mode instead of throwing SecurityException.
            return appOps.noteProxyOpNoThrow(op, proxiedPackageName);
        }
        return AppOpsManager.MODE_IGNORED;
    }
}
