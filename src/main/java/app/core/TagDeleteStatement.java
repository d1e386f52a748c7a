/*
 * Supplies the single-parameter DELETE on tbl_tag that SharedSQLiteStatement compiles and lends
 * out for reuse.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class TagDeleteStatement extends SharedSQLiteStatement {
    TagDeleteStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM tbl_tag WHERE id =?";
    }
}
