/*
 * Builds and binds the INSERT statement that EntityInsertionAdapter runs to add one tbl_tag row
 * per Tag, binding the three values in the order of the column list.
 */
package app.core;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.Tag;

final class TagInsertionAdapter extends EntityInsertionAdapter<Tag> {
    TagInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so a new Tag with id 0 is stored without a chosen
        // key. OR ABORT makes a constraint violation throw and undo this statement.
        return "INSERT OR ABORT INTO `tbl_tag` (`id`,`tagDesc`,`tagColor`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Tag value) {
        stmt.bindLong(1, value.getId());
        // Null strings need bindNull because bindString does not accept null.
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
    }
}
