/*
 * Holds the single DELETE statement that AckMissDaoImpl.deleteBySmsNo acquires, binds with an
 * smsNo and releases for reuse.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class DeleteBySmsNoStatement extends SharedSQLiteStatement {
    DeleteBySmsNoStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM tbl_ackmiss WHERE smsNo = ?";
    }
}
