package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class DeleteStatement extends SharedSQLiteStatement {
  DeleteStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    // Keys on col1; removes every row with that id.
    final String _query = "DELETE FROM tbl_ps WHERE col1 = ?";
    return _query;
  }
}
