/*
 * A SweetAlertDialog click listener. On click it passes the held activity, name and Tag, together
 * with the dialog that was clicked, to TagListActivity.confirmDelete.
 */
package app.core;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.data.local.database.model.Tag;

final class TagDialogListener implements SweetAlertDialog.OnSweetClickListener {
    private final TagListActivity outer;
    private final String name;
    private final Tag tag;

    public TagDialogListener(TagListActivity outer, String name, Tag tag) {
        this.outer = outer;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public final void onClick(SweetAlertDialog dialogInterface) {
        TagListActivity.confirmDelete(this.outer, this.name, this.tag, dialogInterface);
    }
}
