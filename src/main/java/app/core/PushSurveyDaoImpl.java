/*
 * Implements the push-survey data access on a Room database. Every write follows one sequence:
 * acquire a reusable compiled statement, bind arguments (a null argument becomes SQL NULL), run it
 * inside a transaction, then end the transaction and hand the statement back. Reads query tbl_ps
 * directly. getBySmsno runs once on the calling thread and returns a list. The other reads return
 * a Flowable that re-runs its query whenever tbl_ps changes. Rows become PushSurvey objects by
 * looking up nine column indexes by name and copying each value through a setter.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.PushSurvey;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PushSurveyDaoImpl implements PushSurveyDao {
  // Shared by every operation here; the Flowable callables also use it to re-run their queries on
  // each invocation.
  final RoomDatabase __db;

  // Builds and binds the INSERT for one PushSurvey; the column order is defined in
  // PushSurveyInsertionAdapter.
  private final EntityInsertionAdapter<PushSurvey> __insertionAdapterOfPushSurvey;

  // Each SharedSQLiteStatement compiles its SQL on first acquire and hands the same statement back
  // while it is not in use, so repeated calls avoid recompiling.
  private final SharedSQLiteStatement __preparedStmtOfMarkUnread;

  private final SharedSQLiteStatement __preparedStmtOfMarkRead;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswers;

  // All holders are bound to the same database; none compiles SQL until it is first acquired.
  public PushSurveyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushSurvey = new PushSurveyInsertionAdapter(__db);
    this.__preparedStmtOfMarkUnread = new MarkUnreadStatement.SurveyMarkUnreadStatement(__db);
    this.__preparedStmtOfMarkRead = new MarkReadStatement.SurveyMarkReadStatement(__db);
    this.__preparedStmtOfDeleteById = new DeleteStatement.SurveyDeleteStatement(__db);
    this.__preparedStmtOfUpdateAnswers = new UpdateAnswersStatement(__db);
  }

  @Override
  public void insert(PushSurvey pushSurvey) {
    // Room throws if this blocking call is made inside a suspending transaction, so the check runs
    // before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on a key conflict under INSERT OR ABORT,
      // setTransactionSuccessful is skipped and endTransaction rolls the insert back before the
      // exception propagates.
      __insertionAdapterOfPushSurvey.insert(pushSurvey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markUnread(String msgNo) {
    __db.assertNotSuspendingTransaction();
    // Only the first parameter is bound below; the statement is exclusive to this call until it is
    // released.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUnread.acquire();
    int _argIndex = 1;
    if (msgNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgNo);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in finally, so the statement returns to its holder even when
      // the update throws; while it is still marked in use, the holder compiles a fresh statement
      // for every later acquire.
      __preparedStmtOfMarkUnread.release(_stmt);
    }
  }

  @Override
  public int markRead(String msgNo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkRead.acquire();
    int _argIndex = 1;
    if (msgNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgNo);
    }
    __db.beginTransaction();
    try {
      // The count is captured before commit and returned from inside try; finally still ends the
      // transaction and releases the statement before the value reaches the caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkRead.release(_stmt);
    }
  }

  @Override
  public void deleteById(String msgNo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (msgNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgNo);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int updateAnswers(String msgNo, String answers) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswers.acquire();
    int _argIndex = 1;
    if (answers == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, answers);
    }
    _argIndex = 2;
    if (msgNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgNo);
    }
    __db.beginTransaction();
    try {
      // Every row whose col7 equals msgNo gets the same answers value. The returned count says how
      // many rows changed, so 0 means none matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAnswers.release(_stmt);
    }
  }

  @Override
  public List<PushSurvey> getBySmsno(String msgNo) {
    // A null msgNo binds NULL, and an equality test against NULL is never true in SQLite, so such
    // a call returns an empty list whatever col7 holds.
    final String _sql = "SELECT *  FROM tbl_ps where ifnull(col7,'') =?";
    // Taken from Room's shared query pool with one argument slot. It must be released in finally
    // to go back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgNo);
    }
    // Runs synchronously and blocks the calling thread until every row has been mapped.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by name once per query, and a missing column throws instead of
      // silently reading the wrong one.
      final int _cursorIndexOfCol1 = CursorUtil.getColumnIndexOrThrow(_cursor, "col1");
      final int _cursorIndexOfCol2 = CursorUtil.getColumnIndexOrThrow(_cursor, "col2");
      final int _cursorIndexOfCol3 = CursorUtil.getColumnIndexOrThrow(_cursor, "col3");
      final int _cursorIndexOfCol4 = CursorUtil.getColumnIndexOrThrow(_cursor, "col4");
      final int _cursorIndexOfCol5 = CursorUtil.getColumnIndexOrThrow(_cursor, "col5");
      final int _cursorIndexOfCol6 = CursorUtil.getColumnIndexOrThrow(_cursor, "col6");
      final int _cursorIndexOfCol7 = CursorUtil.getColumnIndexOrThrow(_cursor, "col7");
      final int _cursorIndexOfCol8 = CursorUtil.getColumnIndexOrThrow(_cursor, "col8");
      final int _cursorIndexOfCol9 = CursorUtil.getColumnIndexOrThrow(_cursor, "col9");
      // Pre-sized to the row count; no matching rows yields an empty list, never null.
      final List<PushSurvey> _result = new ArrayList<PushSurvey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PushSurvey _item;
        _item = new PushSurvey();
        final int _tmpId;
        // Columns map to fields as col1 id, col2 message, col3 answers, col4 datetime, col5
        // persiandate, col6 wasread, col7 smsno, col8 messagedate, col9 expiredate. getAll and the
        // insertion adapter use the same mapping.
        _tmpId = _cursor.getInt(_cursorIndexOfCol1);
        _item.setId(_tmpId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfCol2);
        _item.setMessage(_tmpMessage);
        final String _tmpAnswers;
        _tmpAnswers = _cursor.getString(_cursorIndexOfCol3);
        _item.setAnswers(_tmpAnswers);
        final String _tmpDatetime;
        _tmpDatetime = _cursor.getString(_cursorIndexOfCol4);
        _item.setDatetime(_tmpDatetime);
        final String _tmpPersiandate;
        _tmpPersiandate = _cursor.getString(_cursorIndexOfCol5);
        _item.setPersiandate(_tmpPersiandate);
        final String _tmpWasread;
        _tmpWasread = _cursor.getString(_cursorIndexOfCol6);
        _item.setWasread(_tmpWasread);
        final String _tmpSmsno;
        _tmpSmsno = _cursor.getString(_cursorIndexOfCol7);
        _item.setSmsno(_tmpSmsno);
        final String _tmpMessagedate;
        _tmpMessagedate = _cursor.getString(_cursorIndexOfCol8);
        _item.setMessagedate(_tmpMessagedate);
        final int _tmpExpiredate;
        _tmpExpiredate = _cursor.getInt(_cursorIndexOfCol9);
        _item.setExpiredate(_tmpExpiredate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping throws; this statement is
      // used only once, unlike those held by the Flowable queries below.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<PushSurvey>> getAll() {
    // Orders newest first by col1. The query has no arguments, so the pooled statement needs zero
    // slots.
    final String _sql = "SELECT * FROM tbl_ps order by col1 Desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom calls the Callable on subscription and again after each change Room reports for
    // tbl_ps, emitting a fresh list every time. The one statement acquired above serves all of
    // those runs.
    return RxRoom.createFlowable(__db, new String[]{"tbl_ps"}, new Callable<List<PushSurvey>>() {
      @Override
      public List<PushSurvey> call() throws Exception {
        // Executed on each invocation by RxRoom rather than on the subscriber's call, so it does
        // not block the thread that subscribes.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCol1 = CursorUtil.getColumnIndexOrThrow(_cursor, "col1");
          final int _cursorIndexOfCol2 = CursorUtil.getColumnIndexOrThrow(_cursor, "col2");
          final int _cursorIndexOfCol3 = CursorUtil.getColumnIndexOrThrow(_cursor, "col3");
          final int _cursorIndexOfCol4 = CursorUtil.getColumnIndexOrThrow(_cursor, "col4");
          final int _cursorIndexOfCol5 = CursorUtil.getColumnIndexOrThrow(_cursor, "col5");
          final int _cursorIndexOfCol6 = CursorUtil.getColumnIndexOrThrow(_cursor, "col6");
          final int _cursorIndexOfCol7 = CursorUtil.getColumnIndexOrThrow(_cursor, "col7");
          final int _cursorIndexOfCol8 = CursorUtil.getColumnIndexOrThrow(_cursor, "col8");
          final int _cursorIndexOfCol9 = CursorUtil.getColumnIndexOrThrow(_cursor, "col9");
          final List<PushSurvey> _result = new ArrayList<PushSurvey>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PushSurvey _item;
            _item = new PushSurvey();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfCol1);
            _item.setId(_tmpId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfCol2);
            _item.setMessage(_tmpMessage);
            final String _tmpAnswers;
            _tmpAnswers = _cursor.getString(_cursorIndexOfCol3);
            _item.setAnswers(_tmpAnswers);
            final String _tmpDatetime;
            _tmpDatetime = _cursor.getString(_cursorIndexOfCol4);
            _item.setDatetime(_tmpDatetime);
            final String _tmpPersiandate;
            _tmpPersiandate = _cursor.getString(_cursorIndexOfCol5);
            _item.setPersiandate(_tmpPersiandate);
            final String _tmpWasread;
            _tmpWasread = _cursor.getString(_cursorIndexOfCol6);
            _item.setWasread(_tmpWasread);
            final String _tmpSmsno;
            _tmpSmsno = _cursor.getString(_cursorIndexOfCol7);
            _item.setSmsno(_tmpSmsno);
            final String _tmpMessagedate;
            _tmpMessagedate = _cursor.getString(_cursorIndexOfCol8);
            _item.setMessagedate(_tmpMessagedate);
            final int _tmpExpiredate;
            _tmpExpiredate = _cursor.getInt(_cursorIndexOfCol9);
            _item.setExpiredate(_tmpExpiredate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused on every re-query, so it cannot be released after one call. It
      // goes back to the pool only when this Callable is finalized by the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<String>> getAnswers(String msgNo) {
    // Filters on col1 using the string msgNo. The argument is bound once here, and that binding is
    // reused on every re-run.
    final String _sql = "SELECT col3 FROM tbl_ps WHERE col1=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgNo);
    }
    return RxRoom.createFlowable(__db, new String[]{"tbl_ps"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Only col3 is selected, so it is read at position 0; a NULL col3 becomes a null entry
            // in the list.
            _item = _cursor.getString(0);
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

  @Override
  public Flowable<String> getUnreadCount() {
    // A Count aggregate always yields exactly one row, aliased Count_Unread, so an empty table
    // gives a count of 0 rather than no rows.
    final String _sql = "SELECT Count(1)Count_Unread FROM tbl_ps where col6 = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"tbl_ps"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final String _result;
          // The null branch covers an empty cursor. The count arrives as text, so three matching
          // rows emit "3".
          if(_cursor.moveToFirst()) {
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
}
