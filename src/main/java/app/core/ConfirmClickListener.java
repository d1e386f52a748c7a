/*
 * Forwards the dialog's confirm click to the owning MediaListFragment's confirmRemoval, passing
 * the dialog along.
 */
package app.core;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final MediaListFragment owner;

    public ConfirmClickListener(MediaListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        owner.confirmRemoval(dialog);
    }
}
