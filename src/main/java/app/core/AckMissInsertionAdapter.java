/*
 * Supplies the insert SQL and the parameter binding that AckMissDaoImpl uses to write one AckMiss
 * row.
 */
package app.core;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.AckMiss;

final class AckMissInsertionAdapter extends EntityInsertionAdapter<AckMiss> {
    AckMissInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, AckMiss ackMiss) {
        // Parameter positions follow the column list in createQuery: position 1 is id and position
        // 2 is smsNo, with a null smsNo bound as NULL.
        statement.bindLong(1, ackMiss.getId());
        if (ackMiss.getSmsNo() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, ackMiss.getSmsNo());
        }
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so an AckMiss whose id is still 0 is inserted without
        // an explicit id.
        return "INSERT OR ABORT INTO `tbl_ackmiss` (`id`,`smsNo`) VALUES (nullif(?, 0),?)";
    }
}
