/*
 * A click listener that captures the activity, a dialog's button, label and dialog, a tag string
 * and a list position when it is built. On click it forwards all of them to
 * TagListActivity.saveTag.
 */
package app.core;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

final class TagClickListener implements View.OnClickListener {
    private final TagListActivity outer;
    private final ImageButton button;
    private final TextView label;
    private final AppCompatDialog dialog;
    private final String tag;
    /**
     * The position is copied at construction, so it names the row as it was when the listener was
     * created.
     */
    private final int position;

    public TagClickListener(TagListActivity outer, ImageButton button, TextView label,
                            AppCompatDialog dialog, String tag, int position) {
        this.outer = outer;
        this.button = button;
        this.label = label;
        this.dialog = dialog;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TagListActivity.saveTag(this.outer, this.button, this.label, this.dialog, this.tag, this.position);
    }
}
