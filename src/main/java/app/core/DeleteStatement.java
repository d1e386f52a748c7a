/*
 * Supplies two reusable compiled DELETE statements. The outer one removes a tbl_push row by id.
 * The nested one removes tbl_ps rows whose col1 equals the single bound argument.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class DeleteStatement extends SharedSQLiteStatement {
  DeleteStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM tbl_push WHERE id = ?";
    return _query;
  }

  static final class SurveyDeleteStatement extends SharedSQLiteStatement {
    SurveyDeleteStatement(RoomDatabase db) {
      super(db);
    }

    @Override
    public String createQuery() {
      final String _query = "DELETE FROM tbl_ps WHERE col1 = ?";
      return _query;
    }
  }
}
