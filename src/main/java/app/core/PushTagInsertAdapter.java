/*
 * Binds one PushTag to the reusable insert statement for tbl_pushtag.
 */
package app.core;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.PushTag;

final class PushTagInsertAdapter extends EntityInsertionAdapter {
    PushTagInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    public final String createQuery() {
        // nullif(?, 0) makes a PushTag whose id is 0 insert with a NULL id; OR ABORT makes a
        // conflicting row fail the statement.
        return "INSERT OR ABORT INTO `tbl_pushtag` (`id`,`tagId`,`pushId`) VALUES (nullif(?, 0),?,?)";
    }

    public final void bind(SupportSQLiteStatement stmt, Object value) {
        PushTag pushTag = (PushTag) value;
        // Parameter indexes follow the column order of the query: id, tagId, pushId.
        stmt.bindLong(1, pushTag.getId());
        stmt.bindLong(2, pushTag.getTagId());
        stmt.bindLong(3, pushTag.getPushId());
    }
}
