/*
 * Static helpers in the nested Dialogs class. The four-argument overloads build a SweetAlertDialog
 * with a title, content and one confirm button. The two-argument overloads show a short Toast. The
 * other names are aliases that forward to show.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Message helpers of the screens: a titled SweetAlert dialog, or a toast for a short message.
 */
public final class ErrorReporter {

    public static final class Dialogs {

        /**
         * A dialog of the given SweetAlertDialog type (1 error, 2 success, 3 warning) with a close
         * button.
         */
        public static void show(Context context, int type, String title, String message) {
            // The dialog is displayed at once, so context must be one that can show a window, such
            // as an Activity, unlike for the Toast overload.
            new SweetAlertDialog(context, type).setTitleText(title).setContentText(message)
                    .setConfirmText("\u0628\u0633\u062a\u0646").show();
        }

        /**
         * showDialog and errorDialog behave exactly like show with the same four arguments.
         */
        public static void showDialog(Context context, int type, String title, String message) {
            show(context, type, title, message);
        }

        public static void errorDialog(Context context, int type, String title, String message) {
            show(context, type, title, message);
        }

        /**
         * A short message is a toast, so callers may pass the application context.
         */
        public static void show(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * showDialog, showMessage and showToast all reduce to the same short Toast.
         */
        public static void showDialog(Context context, String message) {
            show(context, message);
        }

        public static void showMessage(Context context, String message) {
            show(context, message);
        }

        public static void showToast(Context context, String message) {
            show(context, message);
        }
    }
}
