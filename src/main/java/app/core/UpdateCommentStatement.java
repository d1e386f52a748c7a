/*
 * Shared compiled UPDATE that writes comment on the tbl_push row with a given id. updateComment
 * binds comment to slot 1 and id to slot 2.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class UpdateCommentStatement extends SharedSQLiteStatement {
  UpdateCommentStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE tbl_push SET comment=? WHERE id = ?";
    return _query;
  }
}
