package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class MarkReadStatement extends SharedSQLiteStatement {
  MarkReadStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    // Keys on col1, the column read back as id.
    final String _query = "UPDATE tbl_ps SET col6 = 1 WHERE col1 =?";
    return _query;
  }
}
