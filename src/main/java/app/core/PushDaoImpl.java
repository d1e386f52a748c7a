/*
 * Reads and writes rows of tbl_push, and reads the link table tbl_pushtag for one search, turning
 * each cursor row into a Push. Write methods run on the calling thread. Each one asserts it is not
 * inside a suspending transaction, binds its arguments to a shared compiled statement, executes it
 * inside a transaction and then releases the statement. getPushesBySmsNo also runs synchronously.
 * Every other read binds any arguments once and hands a Callable to RxRoom.createFlowable, which
 * re-runs that same bound query whenever a watched table changes. The pooled query objects behind
 * those reads are released only from each Callable's finalize.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.Push;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RxRoom;
import io.reactivex.Flowable;

/**
 * Room-style data access for tbl_push. Writes run at once inside their own transaction; most reads
 * hand a Callable plus the table names they read to RxRoom.createFlowable.
 */
public final class PushDaoImpl implements PushDao {
  /**
   * Shared by all methods and captured by the anonymous Callables, so queries re-run by a Flowable
   * hit the same database this DAO was built with.
   */
  final RoomDatabase __db;

  /**
   * Supplies the INSERT OR REPLACE statement used by insert, so a Push whose id already exists
   * replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<Push> __insertionAdapterOfPush;

  /**
   * Each of these four shared statements is reused across calls. A method acquires it, binds its
   * arguments, executes it and releases it in a finally block, so a later call can take the same
   * statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkUnreadBySmsNo;

  private final SharedSQLiteStatement __preparedStmtOfMarkReadById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateComment;

  /**
   * All five helpers are built over the same __db, so their statements and this DAO's queries
   * share one database and its transactions.
   */
  public PushDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPush = new PushInsertionAdapter(__db);
    this.__preparedStmtOfMarkUnreadBySmsNo = new MarkUnreadStatement(__db);
    this.__preparedStmtOfMarkReadById = new MarkReadStatement(__db);
    this.__preparedStmtOfDeleteById = new DeleteStatement(__db);
    this.__preparedStmtOfUpdateComment = new UpdateCommentStatement(__db);
  }

  /**
   * Returns the row id reported by insertAndReturnId. Because the adapter's SQL is INSERT OR
   * REPLACE, a Push carrying an existing id overwrites that row.
   */
  @Override
  public long insert(Push push) {
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally rolls the insert back. On success, the return inside try still passes through
    // endTransaction first, so the commit happens before the caller sees the id.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPush.insertAndReturnId(push);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Matches on smsNo, not id, so one call can flip many rows to unread. The return value is the
   * number of rows changed. A null smsNo binds NULL, and because smsNo = NULL is never true in
   * SQL, nothing changes and 0 is returned.
   */
  @Override
  public int markUnreadBySmsNo(String smsNo) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The release in the finally below gives it
    // back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUnreadBySmsNo.acquire();
    int _argIndex = 1;
    if (smsNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, smsNo);
    }
    // Arguments are bound before the transaction opens, and only executeUpdateDelete runs inside
    // it. A throw there skips setTransactionSuccessful, so the change is rolled back.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of rows the UPDATE touched, for example 3 when three
      // rows share the given smsNo.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkUnreadBySmsNo.release(_stmt);
    }
  }

  /**
   * Sets was_read to 1 on the row whose id matches and returns how many rows changed: 1 for an
   * existing id, 0 for an unknown or null id. The id arrives as a String and is bound as text.
   */
  @Override
  public int markReadById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkReadById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkReadById.release(_stmt);
    }
  }

  /**
   * Deletes the tbl_push row with the given id and returns the number removed. The result is 0
   * when no row matches or when id is null, since a bound NULL equals nothing.
   */
  @Override
  public int deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Overwrites comment on the row whose id matches, and a null comment stores NULL. The
   * affected-row count from executeUpdateDelete is dropped, so a caller cannot tell an unknown id,
   * which changes nothing, from a successful update.
   */
  @Override
  public void updateComment(int id, String comment) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateComment.acquire();
    // Binding order follows UpdateCommentStatement's SQL: comment fills the SET placeholder first,
    // then id fills the WHERE placeholder.
    int _argIndex = 1;
    if (comment == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, comment);
    }
    _argIndex = 2;
    // id is a primitive int and can never be null, so it is bound directly as a long with no null
    // branch.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateComment.release(_stmt);
    }
  }

  /**
   * Runs on the calling thread and returns a one-time snapshot, unlike the Flowable reads below.
   * Because the column is wrapped in ifnull(smsNo,''), passing "" returns rows whose smsNo is NULL
   * as well as those stored as empty text. Passing null binds NULL, which equals nothing, so the
   * list comes back empty.
   */
  @Override
  public List<Push> getPushesBySmsNo(String smsNo) {
    final String _sql = "SELECT * FROM tbl_push WHERE ifnull(smsNo,'') = ?";
    // Takes a pooled query object sized for one argument. It goes back to the pool in the finally
    // below, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (smsNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, smsNo);
    }
    // The assertion runs after binding but before any database access, so a misuse is reported
    // before the query executes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws if
      // SELECT * no longer returns a column of that name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSiteurl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteurl");
      final int _cursorIndexOfMessagetype = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetype");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      final int _cursorIndexOfPersianDate = CursorUtil.getColumnIndexOrThrow(_cursor, "persianDate");
      final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
      final int _cursorIndexOfSmsNo = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNo");
      final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
      final int _cursorIndexOfMessagePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "message_price");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      // Sized from getCount so the list does not grow while rows are added. A query with no
      // matches yields an empty list, not null.
      final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Push _item;
        _item = new Push();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpSiteurl;
        _tmpSiteurl = _cursor.getString(_cursorIndexOfSiteurl);
        _item.setSiteurl(_tmpSiteurl);
        final String _tmpMessagetype;
        _tmpMessagetype = _cursor.getString(_cursorIndexOfMessagetype);
        _item.setMessagetype(_tmpMessagetype);
        final String _tmpChannel;
        _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
        _item.setChannel(_tmpChannel);
        final String _tmpDatetime;
        _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
        _item.setDatetime(_tmpDatetime);
        final String _tmpPersianDate;
        _tmpPersianDate = _cursor.getString(_cursorIndexOfPersianDate);
        _item.setPersianDate(_tmpPersianDate);
        final String _tmpWas_read;
        // was_read is read with getString even though the update statements write the integers 0
        // and 1, so a row marked read comes back as the text "1".
        _tmpWas_read = _cursor.getString(_cursorIndexOfWasRead);
        _item.setWas_read(_tmpWas_read);
        final String _tmpSmsNo;
        _tmpSmsNo = _cursor.getString(_cursorIndexOfSmsNo);
        _item.setSmsNo(_tmpSmsNo);
        final long _tmpMessage_date;
        // message_date and message_price are read as longs, matching the bindLong calls the
        // insertion adapter uses for them.
        _tmpMessage_date = _cursor.getLong(_cursorIndexOfMessageDate);
        _item.setMessage_date(_tmpMessage_date);
        final long _tmpMessage_price;
        _tmpMessage_price = _cursor.getLong(_cursorIndexOfMessagePrice);
        _item.setMessage_price(_tmpMessage_price);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled query released second, both on normal return and
      // when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Row count of tbl_push, produced by the Callable passed to RxRoom.createFlowable.
   */
  @Override
  public Flowable<Integer> countAll() {
    final String _sql = "SELECT COUNT(*) FROM tbl_push";
    // The pooled query is acquired once for the whole Flowable, not per emission. It is released
    // only through finalize below, when the Callable is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable watches tbl_push and calls the Callable again after each change to that
    // table, so subscribers get a fresh count after every insert, delete or update.
    return RxRoom.createFlowable(__db, new String[] {"tbl_push"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // COUNT(*) yields exactly one non-NULL row, so this path returns the count, for example
          // 42 for a table of 42 rows. The null branches only cover a cursor with no row or a NULL
          // value.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release waits until the Callable is collected because every re-query reuses this same
      // statement object.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Filtered search, newest id first. Each filter is off when its switch value is zero or empty:
   * maxPrice == 0 for price, maxDate == 0 for dates, comment equal to "" for the comment.
   */
  @Override
  public Flowable<List<Push>> searchPushes(long minPrice, long maxPrice, int minDate, int maxDate,
      String comment) {
    // Worked case: minPrice 100, maxPrice 500, maxDate 0 and comment "" keep rows priced BETWEEN
    // 100 AND 500 inclusive, while 0 = 0 and '' = '' make the date and comment clauses true for
    // every row. Because only the upper bound acts as the switch, minPrice 100 with maxPrice 0
    // disables the price filter entirely and the 100 is ignored.
    final String _sql = "SELECT * FROM  tbl_push where 1 = 1  and (message_price between ? and ? or ? = 0) and (message_date between ? and ? or ? = 0) and (ifnull(comment ,'') LIKE ?  or ? = '')order by id Desc";
    // Eight argument slots match the eight ? marks in _sql. Adding a placeholder means changing
    // this count and every index below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    // The eight bindings must follow placeholder order. Slots 3 and 6 repeat the upper bounds as
    // on/off switches, and slots 7 and 8 both carry comment.
    _statement.bindLong(_argIndex, minPrice);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxPrice);
    // a zero upper bound turns the price filter off
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxPrice);
    _argIndex = 4;
    // minDate and maxDate are ints widened to long for binding, while message_date itself is read
    // back as a long.
    _statement.bindLong(_argIndex, minDate);
    _argIndex = 5;
    _statement.bindLong(_argIndex, maxDate);
    // a zero upper bound turns the date filter off
    _argIndex = 6;
    _statement.bindLong(_argIndex, maxDate);
    // comment is used as a LIKE pattern as given. A caller wanting a substring match must add %
    // itself. A null comment makes the whole comment clause NULL, so no row is returned.
    _argIndex = 7;
    if (comment == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, comment);
    }
    // Slot 8 is the comment switch: it is compared with '' to turn the LIKE filter off. So ""
    // matches every row, including those whose comment is NULL, because ifnull turns their comment
    // into ''.
    _argIndex = 8;
    if (comment == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, comment);
    }
    // Every re-run after a tbl_push change reuses these eight bound values, so a different filter
    // needs a new call to searchPushes and a new Flowable.
    return RxRoom.createFlowable(__db, new String[] {"tbl_push"}, new Callable<List<Push>>() {
      @Override
      public List<Push> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSiteurl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteurl");
          final int _cursorIndexOfMessagetype = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetype");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfPersianDate = CursorUtil.getColumnIndexOrThrow(_cursor, "persianDate");
          final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
          final int _cursorIndexOfSmsNo = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNo");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfMessagePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "message_price");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          // The mapping repeats the twelve-column SELECT * mapping of getPushesBySmsNo, so a
          // schema change must be made in each copy.
          final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Push _item;
            _item = new Push();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final String _tmpSiteurl;
            _tmpSiteurl = _cursor.getString(_cursorIndexOfSiteurl);
            _item.setSiteurl(_tmpSiteurl);
            final String _tmpMessagetype;
            _tmpMessagetype = _cursor.getString(_cursorIndexOfMessagetype);
            _item.setMessagetype(_tmpMessagetype);
            final String _tmpChannel;
            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
            _item.setChannel(_tmpChannel);
            final String _tmpDatetime;
            _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
            _item.setDatetime(_tmpDatetime);
            final String _tmpPersianDate;
            _tmpPersianDate = _cursor.getString(_cursorIndexOfPersianDate);
            _item.setPersianDate(_tmpPersianDate);
            final String _tmpWas_read;
            _tmpWas_read = _cursor.getString(_cursorIndexOfWasRead);
            _item.setWas_read(_tmpWas_read);
            final String _tmpSmsNo;
            _tmpSmsNo = _cursor.getString(_cursorIndexOfSmsNo);
            _item.setSmsNo(_tmpSmsNo);
            final long _tmpMessage_date;
            _tmpMessage_date = _cursor.getLong(_cursorIndexOfMessageDate);
            _item.setMessage_date(_tmpMessage_date);
            final long _tmpMessage_price;
            _tmpMessage_price = _cursor.getLong(_cursorIndexOfMessagePrice);
            _item.setMessage_price(_tmpMessage_price);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same filters and bindings as searchPushes, plus a tag filter that keeps only rows whose id
   * appears as pushId in tbl_pushtag with a TagId in tags. The SQL is built per call because the
   * IN list needs one placeholder per tag. A null tags list throws at tags.size().
   */
  @Override
  public Flowable<List<Push>> searchPushesByTags(long minPrice, long maxPrice, int minDate,
      int maxDate, String comment, List<Integer> tags) {
    StringBuilder _stringBuilder = new StringBuilder();
    // These fragments reproduce the WHERE clause of searchPushes, so slots 1 to 8 carry the same
    // meaning and the same zero or empty switches as there.
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM  tbl_push where 1 = 1  and (message_price between ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 0) and (message_date between ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 0) and (ifnull(comment ,'') LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append("  or ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = '') and id IN (Select pushId From tbl_pushtag where TagId IN(");
    final int _inputSize = tags.size();
    // one placeholder per tag id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))order by id Desc");
    final String _sql = _stringBuilder.toString();
    // Worked case: tags [3, 7] appends two placeholders to the IN list, giving 8 + 2 = 10 argument
    // slots. Tag 3 is bound at index 9 and tag 7 at index 10.
    final int _argCount = 8 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Slots 1 to 8 are bound exactly as in searchPushes: the price bounds plus their switch, the
    // date bounds plus their switch, then comment twice.
    _statement.bindLong(_argIndex, minPrice);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxPrice);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxPrice);
    _argIndex = 4;
    _statement.bindLong(_argIndex, minDate);
    _argIndex = 5;
    _statement.bindLong(_argIndex, maxDate);
    _argIndex = 6;
    _statement.bindLong(_argIndex, maxDate);
    _argIndex = 7;
    if (comment == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, comment);
    }
    _argIndex = 8;
    if (comment == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, comment);
    }
    // Tag ids start right after the eight fixed slots and follow the list's order, one index per
    // element.
    _argIndex = 9;
    for (Integer _item : tags) {
      // A null element binds NULL, which equals no TagId. It adds no match, while the other tags
      // still apply.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Both tbl_push and tbl_pushtag are observed, so changing a tag link re-runs the search even
    // when tbl_push itself is unchanged.
    return RxRoom.createFlowable(__db, new String[] {"tbl_push","tbl_pushtag"}, new Callable<List<Push>>() {
      @Override
      public List<Push> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSiteurl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteurl");
          final int _cursorIndexOfMessagetype = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetype");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfPersianDate = CursorUtil.getColumnIndexOrThrow(_cursor, "persianDate");
          final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
          final int _cursorIndexOfSmsNo = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNo");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfMessagePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "message_price");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Push _item;
            _item = new Push();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final String _tmpSiteurl;
            _tmpSiteurl = _cursor.getString(_cursorIndexOfSiteurl);
            _item.setSiteurl(_tmpSiteurl);
            final String _tmpMessagetype;
            _tmpMessagetype = _cursor.getString(_cursorIndexOfMessagetype);
            _item.setMessagetype(_tmpMessagetype);
            final String _tmpChannel;
            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
            _item.setChannel(_tmpChannel);
            final String _tmpDatetime;
            _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
            _item.setDatetime(_tmpDatetime);
            final String _tmpPersianDate;
            _tmpPersianDate = _cursor.getString(_cursorIndexOfPersianDate);
            _item.setPersianDate(_tmpPersianDate);
            final String _tmpWas_read;
            _tmpWas_read = _cursor.getString(_cursorIndexOfWasRead);
            _item.setWas_read(_tmpWas_read);
            final String _tmpSmsNo;
            _tmpSmsNo = _cursor.getString(_cursorIndexOfSmsNo);
            _item.setSmsNo(_tmpSmsNo);
            final long _tmpMessage_date;
            _tmpMessage_date = _cursor.getLong(_cursorIndexOfMessageDate);
            _item.setMessage_date(_tmpMessage_date);
            final long _tmpMessage_price;
            _tmpMessage_price = _cursor.getLong(_cursorIndexOfMessagePrice);
            _item.setMessage_price(_tmpMessage_price);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on collection like the other reads. This statement holds 8 + tags.size() bindings
      // that every re-query needs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits rows whose messagetype is neither NULL, '' nor '0', newest id first, and re-emits when
   * tbl_push changes. Only ten columns are selected: siteurl and channel are not read, so their
   * setters are never called. messagetype and comment come back as '' instead of NULL.
   */
  @Override
  public Flowable<List<Push>> getTypedPushes() {
    // Example: a messagetype of 'A' passes the filter. NULL becomes '' through ifnull and is
    // dropped, as is the text '0'.
    final String _sql = " SELECT message ,Id ,datetime,persianDate,ifnull(messagetype,'') messagetype  ,was_read ,smsNo ,message_date  ,message_price ,ifnull(comment,'') comment FROM  tbl_push  where ifnull(messagetype,'') !='' And ifnull(messagetype,'') !='0' order by Id Desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[] {"tbl_push"}, new Callable<List<Push>>() {
      @Override
      public List<Push> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Ten lookups instead of twelve. Looking up siteurl or channel here would throw, since
          // the SELECT list omits them.
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfPersianDate = CursorUtil.getColumnIndexOrThrow(_cursor, "persianDate");
          final int _cursorIndexOfMessagetype = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetype");
          final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
          final int _cursorIndexOfSmsNo = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNo");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfMessagePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "message_price");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Push _item;
            _item = new Push();
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDatetime;
            _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
            _item.setDatetime(_tmpDatetime);
            final String _tmpPersianDate;
            _tmpPersianDate = _cursor.getString(_cursorIndexOfPersianDate);
            _item.setPersianDate(_tmpPersianDate);
            final String _tmpMessagetype;
            _tmpMessagetype = _cursor.getString(_cursorIndexOfMessagetype);
            _item.setMessagetype(_tmpMessagetype);
            final String _tmpWas_read;
            _tmpWas_read = _cursor.getString(_cursorIndexOfWasRead);
            _item.setWas_read(_tmpWas_read);
            final String _tmpSmsNo;
            _tmpSmsNo = _cursor.getString(_cursorIndexOfSmsNo);
            _item.setSmsNo(_tmpSmsNo);
            final long _tmpMessage_date;
            _tmpMessage_date = _cursor.getLong(_cursorIndexOfMessageDate);
            _item.setMessage_date(_tmpMessage_date);
            final long _tmpMessage_price;
            _tmpMessage_price = _cursor.getLong(_cursorIndexOfMessagePrice);
            _item.setMessage_price(_tmpMessage_price);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Complement of getTypedPushes: keeps rows whose messagetype is NULL, '' or '0'. Since ifnull
   * never yields NULL, each tbl_push row lands in exactly one of the two lists. The column list
   * and the ''-for-NULL handling of messagetype and comment are the same.
   */
  @Override
  public Flowable<List<Push>> getUntypedPushes() {
    final String _sql = "SELECT message ,Id ,datetime ,persianDate ,ifnull(messagetype,'') messagetype ,was_read ,smsNo ,message_date ,message_price ,ifnull(comment,'') comment FROM tbl_push where ifnull(messagetype,'') ='' OR ifnull(messagetype,'') ='0' order by Id Desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[] {"tbl_push"}, new Callable<List<Push>>() {
      @Override
      public List<Push> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
          final int _cursorIndexOfPersianDate = CursorUtil.getColumnIndexOrThrow(_cursor, "persianDate");
          final int _cursorIndexOfMessagetype = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetype");
          final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
          final int _cursorIndexOfSmsNo = CursorUtil.getColumnIndexOrThrow(_cursor, "smsNo");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfMessagePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "message_price");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final List<Push> _result = new ArrayList<Push>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Push _item;
            _item = new Push();
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDatetime;
            _tmpDatetime = _cursor.getString(_cursorIndexOfDatetime);
            _item.setDatetime(_tmpDatetime);
            final String _tmpPersianDate;
            _tmpPersianDate = _cursor.getString(_cursorIndexOfPersianDate);
            _item.setPersianDate(_tmpPersianDate);
            final String _tmpMessagetype;
            _tmpMessagetype = _cursor.getString(_cursorIndexOfMessagetype);
            _item.setMessagetype(_tmpMessagetype);
            final String _tmpWas_read;
            _tmpWas_read = _cursor.getString(_cursorIndexOfWasRead);
            _item.setWas_read(_tmpWas_read);
            final String _tmpSmsNo;
            _tmpSmsNo = _cursor.getString(_cursorIndexOfSmsNo);
            _item.setSmsNo(_tmpSmsNo);
            final long _tmpMessage_date;
            _tmpMessage_date = _cursor.getLong(_cursorIndexOfMessageDate);
            _item.setMessage_date(_tmpMessage_date);
            final long _tmpMessage_price;
            _tmpMessage_price = _cursor.getLong(_cursorIndexOfMessagePrice);
            _item.setMessage_price(_tmpMessage_price);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item.setComment(_tmpComment);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts unread untyped rows and returns the number as text, for example "3", because the
   * Callable reads column 0 with getString. Only rows with was_read = 0 are counted, so a NULL
   * was_read is left out.
   */
  @Override
  public Flowable<String> countUnreadUntyped() {
    // The alias Count_Unread is never looked up, since the cursor is read by position 0.
    final String _sql = "SELECT Count(1)Count_Unread FROM tbl_push where (ifnull(messagetype,'') ='' OR ifnull(messagetype,'') ='0')and was_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[] {"tbl_push"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final String _result;
          // COUNT returns one row even when nothing matches, so the result with no unread rows is
          // "0" rather than null.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Number of unread rows whose messagetype is neither empty, NULL nor '0', returned as text.
   */
  @Override
  public Flowable<String> countUnreadTyped() {
    // Uses the same typed test as getTypedPushes, so the result equals the number of unread rows
    // in that list. This count and that of countUnreadUntyped add up to all rows with was_read =
    // 0.
    final String _sql = "SELECT Count(1)Count_Unread FROM tbl_push where  ifnull(messagetype,'') !='' And ifnull(messagetype,'') !='0' and was_read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[] {"tbl_push"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final String _result;
          // The count is read as text, like in countUnreadUntyped, so a caller must parse it to do
          // arithmetic.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the comment of the row with the given id and re-reads it after each tbl_push change. The
   * Callable returns null when no row matches, including for a null id, and when the stored
   * comment is NULL.
   */
  @Override
  public Flowable<String> getCommentById(Integer id) {
    final String _sql = "SELECT comment FROM tbl_push WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id is unboxed only on the non-null branch, so a null Integer binds NULL instead of throwing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return RxRoom.createFlowable(__db, new String[] {"tbl_push"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound id must stay in place for every re-query, so release waits for collection as in
      // the other reads.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
