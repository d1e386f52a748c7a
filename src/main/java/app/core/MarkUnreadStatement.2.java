package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class MarkUnreadStatement extends SharedSQLiteStatement {
  MarkUnreadStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    // Keys on col7, the column read back as smsno.
    final String _query = "UPDATE tbl_ps SET col6 = 0 WHERE col7 =?";
    return _query;
  }
}
