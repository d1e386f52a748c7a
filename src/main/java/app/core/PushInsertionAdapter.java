/*
 * Binds a Push's twelve fields, in the column order of its INSERT OR REPLACE statement, for the
 * EntityInsertionAdapter that insert in PushDaoImpl calls. An incoming row whose id matches an
 * existing one replaces it whole. Fields left null in the Push therefore overwrite the stored
 * values with NULL.
 */
package app.core;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.Push;

final class PushInsertionAdapter extends EntityInsertionAdapter<Push> {
  PushInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  // an id of 0 is stored as NULL so that SQLite assigns a new one
  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `tbl_push` (`id`,`message`,`siteurl`,`messagetype`,`channel`,`datetime`,`persianDate`,`was_read`,`smsNo`,`message_date`,`message_price`,`comment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Push value) {
    // Slot 1 feeds nullif(?, 0). Any non-zero id is kept as given, which is what lets insert
    // overwrite a known row.
    stmt.bindLong(1, value.getId());
    // String fields are null-checked and bound as NULL when absent. Slots 2 to 9 and 12 must
    // follow the column list in createQuery exactly.
    if (value.getMessage() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getMessage());
    }
    if (value.getSiteurl() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getSiteurl());
    }
    if (value.getMessagetype() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getMessagetype());
    }
    if (value.getChannel() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getChannel());
    }
    if (value.getDatetime() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getDatetime());
    }
    if (value.getPersianDate() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getPersianDate());
    }
    if (value.getWas_read() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getWas_read());
    }
    if (value.getSmsNo() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getSmsNo());
    }
    // message_date and message_price go in with bindLong and no null check. Shifting any slot
    // number here without changing the column list would store values in the wrong columns.
    stmt.bindLong(10, value.getMessage_date());
    stmt.bindLong(11, value.getMessage_price());
    if (value.getComment() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getComment());
    }
  }
}
