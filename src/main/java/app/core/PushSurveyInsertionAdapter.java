/*
 * Supplies Room with the INSERT statement for tbl_ps and binds one PushSurvey's nine fields into
 * it in column order; PushSurveyDaoImpl.insert runs it inside a transaction.
 */
package app.core;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.PushSurvey;

final class PushSurveyInsertionAdapter extends EntityInsertionAdapter<PushSurvey> {
  PushSurveyInsertionAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public String createQuery() {
    // nullif stores NULL instead of an id of 0, which lets SQLite assign col1 when col1 is an
    // integer primary key. OR ABORT fails the statement with a constraint exception on a
    // conflicting key.
    return "INSERT OR ABORT INTO `tbl_ps` (`col1`,`col2`,`col3`,`col4`,`col5`,`col6`,`col7`,`col8`,`col9`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, PushSurvey value) {
    // Placeholders 1 to 9 match col1 to col9 in order. A null string binds SQL NULL, while id and
    // expiredate are bound as longs and so are never NULL.
    stmt.bindLong(1, value.getId());
    if (value.getMessage() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getMessage());
    }
    if (value.getAnswers() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getAnswers());
    }
    if (value.getDatetime() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getDatetime());
    }
    if (value.getPersiandate() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getPersiandate());
    }
    if (value.getWasread() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getWasread());
    }
    if (value.getSmsno() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getSmsno());
    }
    if (value.getMessagedate() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getMessagedate());
    }
    stmt.bindLong(9, value.getExpiredate());
  }
}
