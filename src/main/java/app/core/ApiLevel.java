/*
 * Flags Android versions older than JELLY_BEAN_MR2 (API 18) as legacy.
 */
package app.core;

import android.os.Build;

public final class ApiLevel {
    public static final boolean IS_LEGACY_SDK = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
}
