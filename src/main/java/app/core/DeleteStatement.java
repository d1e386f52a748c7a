package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Deletes one push by id. Returns the count through executeUpdateDelete.
 */
final class DeleteStatement extends SharedSQLiteStatement {
  DeleteStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM tbl_push WHERE id = ?";
    return _query;
  }
}
