/*
 * Builds and binds the UPDATE statement that EntityDeletionOrUpdateAdapter runs to overwrite the
 * tbl_tag row whose id matches the Tag with its current fields.
 */
package app.core;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.Tag;

final class TagUpdateAdapter extends EntityDeletionOrUpdateAdapter<Tag> {
    TagUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // The id appears twice, as a SET value and as the WHERE key, so parameters 1 and 4 both
        // take the entity's id. When no row has that id, nothing is changed.
        return "UPDATE OR ABORT `tbl_tag` SET `id` = ?,`tagDesc` = ?,`tagColor` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Tag value) {
        stmt.bindLong(1, value.getId());
        if (value.getTagDesc() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getTagDesc());
        }
        if (value.getTagColor() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getTagColor());
        }
        // Binds the WHERE key. It is the same getId() value as parameter 1, so the matched row
        // keeps its id.
        stmt.bindLong(4, value.getId());
    }
}
