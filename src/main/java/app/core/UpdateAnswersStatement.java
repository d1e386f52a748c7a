/*
 * Holds the reusable UPDATE that sets col3 to the first bound value on rows whose col7 equals the
 * second.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class UpdateAnswersStatement extends SharedSQLiteStatement {
  UpdateAnswersStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE tbl_ps SET col3 =? WHERE col7=?";
    return _query;
  }
}
