/*
 * View contract the OTP flow calls back. createProgressDialog returns the dialog itself, so the
 * caller can show and dismiss it.
 */
package app.core;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The phone-number screen as OtpViewModel calls it back.
 */
public interface LoginView {
    void showToast(String message);

    void showMessage(String title, String message, int type);

    void showConfirmDialog(String title, String message, String confirmText, String cancelText);

    void navigateToMain();

    SweetAlertDialog createProgressDialog();
}
