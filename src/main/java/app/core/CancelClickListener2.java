/*
 * Forwards the dialog's cancel click to the owning MediaListFragment's cancelRemoval, passing the
 * dialog along.
 */
package app.core;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class CancelClickListener2 implements SweetAlertDialog.OnSweetClickListener {
    private final MediaListFragment owner;

    public CancelClickListener2(MediaListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        owner.cancelRemoval(dialog);
    }
}
