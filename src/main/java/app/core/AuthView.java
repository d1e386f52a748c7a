/*
 * Callbacks the OTP presenter uses on the screen: short toasts, titled messages with a type code,
 * moving on to the main screen, and a progress dialog the view creates.
 */
package app.core;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The code-entry screen as OtpRegisterPresenter calls it back.
 */
public interface AuthView {
    void showToast(String message);

    void showMessage(String title, String message, int type);

    void navigateToMain();

    SweetAlertDialog createProgressDialog();
}
