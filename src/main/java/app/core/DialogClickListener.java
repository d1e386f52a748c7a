package app.core;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Passes the clicked dialog, with the held owner, to an ItemOwner static helper.
 */
final class DialogClickListener implements SweetAlertDialog.OnSweetClickListener {
    private final ItemOwner owner;

    public DialogClickListener(ItemOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(SweetAlertDialog it) {
        ItemOwner.access$2000(this.owner, it);
    }
}
