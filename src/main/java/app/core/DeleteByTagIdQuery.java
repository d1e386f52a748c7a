/*
 * Supplies the reusable SQL that deletes every tbl_pushtag row whose tagId equals the single bound
 * argument.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class DeleteByTagIdQuery extends SharedSQLiteStatement {
    DeleteByTagIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    public final String createQuery() {
        return "DELETE FROM tbl_pushtag WHERE tagId =?";
    }
}
