/*
 * Turns a click on a SweetAlertDialog cancel button into PhoneLoginFragment.cancelLogin, passing
 * the fragment it was built with and the clicked dialog.
 */
package app.core;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final PhoneLoginFragment owner;

    public CancelClickListener(PhoneLoginFragment phoneLoginFragment) {
        this.owner = phoneLoginFragment;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        PhoneLoginFragment.cancelLogin(this.owner, sweetAlertDialog);
    }
}
