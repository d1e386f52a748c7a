/*
 * Supplies two reusable compiled UPDATE statements that reset rows to unread. Unlike the read
 * statements, they match on different keys: tbl_push rows by smsNo rather than id, and tbl_ps rows
 * by col7 rather than col1, where col6 is set to 0.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class MarkUnreadStatement extends SharedSQLiteStatement {
  MarkUnreadStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE tbl_push SET was_read=0 WHERE smsNo= ? ";
    return _query;
  }

  static final class SurveyMarkUnreadStatement extends SharedSQLiteStatement {
    SurveyMarkUnreadStatement(RoomDatabase db) {
      super(db);
    }

    @Override
    public String createQuery() {
      final String _query = "UPDATE tbl_ps SET col6 = 0 WHERE col7 =?";
      return _query;
    }
  }
}
