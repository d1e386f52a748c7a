/*
 * Subscriber for a tag insert. It keeps the activity, the open dialog and the Tag built before the
 * insert. Once the database returns the new row id, it passes all four to
 * SettingsActivity2.addTagPreference.
 */
package app.core;

import androidx.appcompat.app.AppCompatDialog;

import com.gallaren.messenger.data.local.database.model.Tag;

import io.reactivex.functions.Consumer;

/**
 * Receives the row id of a newly stored tag and adds its checkbox to the tag screen.
 */
final class TagInsertedConsumer implements Consumer<Long> {
    private final SettingsActivity2 activity;
    private final AppCompatDialog dialog;
    private final Tag tag;

    public TagInsertedConsumer(SettingsActivity2 activity, AppCompatDialog dialog, Tag tag) {
        this.activity = activity;
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public final void accept(Long tagId) {
        SettingsActivity2.addTagPreference(activity, dialog, tag, tagId);
    }
}
