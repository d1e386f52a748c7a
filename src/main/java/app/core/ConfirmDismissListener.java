/*
 * Stateless SweetAlert click handler shared through INSTANCE. Any click passes the clicked dialog
 * to PhoneLoginFragment.dismissDialog, so one object can serve every such dialog.
 */
package app.core;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Closes the confirm dialog of PhoneLoginFragment.
 */
final class ConfirmDismissListener implements SweetAlertDialog.OnSweetClickListener {
    public static final ConfirmDismissListener INSTANCE = new ConfirmDismissListener();

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        PhoneLoginFragment.dismissDialog(sweetAlertDialog);
    }
}
