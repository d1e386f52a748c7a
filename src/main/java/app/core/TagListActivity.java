/*
 * Loads every tag from tbl_tag off the UI thread, then rebuilds the rows from the in-memory tags
 * list after each load, edit or delete. Database work runs on the view model's io scheduler, and
 * results come back on its ui scheduler. Every subscription goes into the view model's
 * disposables, which onDestroy clears. Each row's click handlers capture its index and Tag, so
 * tags must match the rows on screen.
 */
package app.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.local.database.model.Tag;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;

/**
 * The tag list: each row shows a tag's colour and name. Tapping the row opens the tag dialog to
 * rename it or pick another colour; its delete button asks first, then removes the tag and its
 * links to messages.
 */
public class TagListActivity extends AppCompatActivity {

    SettingsViewModel viewModel;
    private LinearLayout tagList;
    /**
     * Mirror of the rows on screen, in the same order. saveTag replaces an entry by index, and
     * deleteTag removes one by equality.
     */
    final List<Tag> tags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);
        // Forces right-to-left layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        Toolbar toolbar = findViewById(R.id.tag_list_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tag_list_title);
        tagList = findViewById(R.id.tag_list);
        // The callable's result arrives as a raw object, hence the cast to List<Tag>. An error is
        // routed to RxJavaPlugins.onError rather than shown on the screen.
        viewModel.disposables.add(Flowable.fromCallable(new ResultCallable2(this))
                .subscribeOn(viewModel.schedulerProvider.io())
                .observeOn(viewModel.schedulerProvider.ui())
                .subscribe(list -> showTags((List<Tag>) list), Functions.ON_ERROR_MISSING));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    static List<Tag> loadTags(TagListActivity activity) {
        // Blocks whichever thread calls it until the DAO's first emission, meaning until tbl_tag
        // has been read.
        return activity.viewModel.appComponent.database.tagDao().getAllTags().blockingFirst();
    }

    void showTags(List<Tag> list) {
        // Clears before copying, so list must never be tags itself: clearing would empty both, and
        // the loop would draw nothing. This is why callers pass a copy.
        tags.clear();
        tags.addAll(list);
        tagList.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Per-row copies for the click lambdas: the row click looks the tag up again by index
            // when tapped, while the delete button uses the captured Tag.
            final int position = i;
            final Tag tag = tags.get(i);
            View row = getLayoutInflater().inflate(R.layout.item_tag, tagList, false);
            ((TextView) row.findViewById(R.id.tag_name)).setText(tag.getTagDesc());
            row.findViewById(R.id.tag_color).setBackgroundColor(colorOf(tag));
            row.setOnClickListener(view -> showTagDialog(position));
            row.findViewById(R.id.tag_delete).setOnClickListener(view -> askDelete(tag));
            tagList.addView(row);
        }
    }

    /** A colour of "0" or empty, as the default tags may hold, shows as grey. */
    private static int colorOf(Tag tag) {
        String color = tag.getTagColor();
        // Example: "#43a047" parses to an opaque green. null, "0" and "" never reach parseColor,
        // which throws IllegalArgumentException on text it cannot read.
        return color == null || color.equals("0") || color.equals("") ? Color.GRAY : Color.parseColor(color);
    }

    void showTagDialog(int position) {
        Tag tag = tags.get(position);
        AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_tag);
        TextView label = dialog.findViewById(R.id.tag_desc_text);
        ImageButton colorButton = dialog.findViewById(R.id.color_button);
        Button saveButton = dialog.findViewById(R.id.save_button);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        label.setText(tag.getTagDesc());
        // saveTag takes the colour from this button's background, not from the Tag.
        SettingsActivity2.applyColor(colorButton, colorOf(tag));
        dialog.show();
        colorButton.setOnClickListener(new ImageButtonClickListener(colorButton));
        // The id travels as a string and is parsed back to an int in saveTag; position says which
        // entry of tags to replace.
        saveButton.setOnClickListener(new TagClickListener(this, colorButton, label, dialog, String.valueOf(tag.getId()), position));
        cancelButton.setOnClickListener(new ViewClickListener(dialog));
    }

    /** Stores the new name and colour under the same id; a blank name closes the dialog unsaved. */
    static void saveTag(TagListActivity activity, ImageButton colorButton, TextView label, AppCompatDialog dialog, String tagId, int position) {
        String name = label.getText().toString().trim();
        if (name.equals("")) {
            dialog.dismiss();
            return;
        }
        Drawable background = colorButton.getBackground();
        // A background that is not a ColorDrawable saves as colour 0, which formats to "#000000".
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        Tag tag = new Tag();
        tag.setId(Integer.parseInt(tagId));
        tag.setTagDesc(name);
        // Masking drops the alpha byte before formatting: 0xFF1E88E5 becomes "#1E88E5", six
        // upper-case hex digits.
        tag.setTagColor(String.format("#%06X", color & 0xFFFFFF));
        SettingsViewModel viewModel = activity.viewModel;
        viewModel.disposables.add(Completable.fromAction(() -> viewModel.appComponent.database.tagDao().update(tag))
                .subscribeOn(viewModel.schedulerProvider.io())
                .observeOn(viewModel.schedulerProvider.ui())
                .subscribe(() -> {
                    // Runs on the ui scheduler after the update, so the in-memory entry and the
                    // rows change only once the row is stored. The copy keeps showTags from
                    // clearing its own source.
                    activity.tags.set(position, tag);
                    activity.showTags(new ArrayList<>(activity.tags));
                    dialog.dismiss();
                }, Functions.ON_ERROR_MISSING));
    }

    static void dismissDialog(AppCompatDialog dialog) {
        dialog.dismiss();
    }

    void askDelete(Tag tag) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.tag_delete_title))
                .setContentText(tag.getTagDesc())
                .setConfirmText(getString(R.string.agree))
                .setCancelText(getString(R.string.No))
                .showCancelButton(true)
                .setConfirmClickListener(new TagDialogListener(this, tag.getTagDesc(), tag))
                .show();
    }

    /** Removes the tag's links to messages; TagRemovalConsumer then deletes the tag itself. */
    static void confirmDelete(TagListActivity activity, String name, Tag tag, SweetAlertDialog dialog) {
        SettingsViewModel viewModel = activity.viewModel;
        viewModel.disposables.add(Flowable.fromCallable(() -> {
                    viewModel.appComponent.database.pushTagDao().deleteByTagId(tag.getId());
                    // Returns 1 because RxJava 2 rejects a null from fromCallable; that single
                    // emission is what reaches TagRemovalConsumer.
                    return 1;
                })
                .subscribeOn(viewModel.schedulerProvider.io())
                .observeOn(viewModel.schedulerProvider.ui())
                .subscribe(new TagRemovalConsumer(activity, tag), Functions.ON_ERROR_MISSING));
        // The dialog switches to success right away, without waiting for the link removal running
        // on the io scheduler.
        dialog.setTitleText(name).setContentText(activity.getString(R.string.tag_deleted))
                .setConfirmText(activity.getString(R.string.ok)).setConfirmClickListener(null)
                .showCancelButton(false).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    void deleteTag(Tag tag) {
        viewModel.disposables.add(Completable.fromAction(() -> viewModel.appComponent.database.tagDao().deleteByName(String.valueOf(tag.getId())))
                .subscribeOn(viewModel.schedulerProvider.io())
                .observeOn(viewModel.schedulerProvider.ui())
                .subscribe(() -> {
                    // Removes by equals, so the Tag passed in must be the one held in tags or
                    // equal to it.
                    tags.remove(tag);
                    showTags(new ArrayList<>(tags));
                }, Functions.ON_ERROR_MISSING));
    }

    @Override
    protected void onDestroy() {
        // clear, not dispose: pending loads and updates are cancelled so they never touch this
        // destroyed activity. The view model's container stays usable if the view model outlives
        // the activity.
        viewModel.disposables.clear();
        super.onDestroy();
    }
}
