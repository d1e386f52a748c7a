/*
 * Supplies two reusable compiled UPDATE statements that mark rows as read. The outer one writes
 * was_read = 1 on the tbl_push row matching id. The nested one writes col6 = 1 on tbl_ps rows
 * where col1 matches.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class MarkReadStatement extends SharedSQLiteStatement {
  MarkReadStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE tbl_push SET was_read=1 WHERE id= ? ";
    return _query;
  }

  static final class SurveyMarkReadStatement extends SharedSQLiteStatement {
    SurveyMarkReadStatement(RoomDatabase db) {
      super(db);
    }

    @Override
    public String createQuery() {
      final String _query = "UPDATE tbl_ps SET col6 = 1 WHERE col1 =?";
      return _query;
    }
  }
}
