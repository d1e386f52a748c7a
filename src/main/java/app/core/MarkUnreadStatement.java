package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Marks all pushes from one sender number as unread.
 */
final class MarkUnreadStatement extends SharedSQLiteStatement {
  MarkUnreadStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE tbl_push SET was_read=0 WHERE smsNo= ? ";
    return _query;
  }
}
