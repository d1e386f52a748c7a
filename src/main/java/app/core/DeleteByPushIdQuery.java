/*
 * Supplies the reusable SQL that deletes every tbl_pushtag row whose pushId equals the single
 * bound argument.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class DeleteByPushIdQuery extends SharedSQLiteStatement {
    DeleteByPushIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    public final String createQuery() {
        return "DELETE FROM tbl_pushtag WHERE pushId =?";
    }
}
