/*
 * Implements every tbl_file query by hand against the RoomDatabase: each write runs in its own
 * transaction, and each read maps cursor rows to File objects through readFiles. getAll queries
 * again whenever Room reports that the table changed. The three fixed one-argument statements are
 * built once in the constructor and shared through the update helper, which acquires, binds, runs
 * and releases them.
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

import com.gallaren.messenger.data.local.database.model.File;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Room-style data access for tbl_file, in the pattern of PushDaoImpl.
 */
public final class MessageDaoImpl implements MessageDao {
  final RoomDatabase __db;

  private final EntityInsertionAdapter<File> __insertionAdapterOfFile;

  private final SharedSQLiteStatement __preparedStmtOfMarkUnreadBySmsNo;

  private final SharedSQLiteStatement __preparedStmtOfMarkReadById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFile = new EntityInsertionAdapter<File>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; a non-zero id
        // with INSERT OR REPLACE overwrites the row that already has it.
        return "INSERT OR REPLACE INTO `tbl_file` (`id`,`message`,`datetime`,`persianDate`,`path`,`was_read`,`smsNo`,`extension`,`url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, File value) {
        stmt.bindLong(1, value.getId());
        // The order of this array must match the column list after id: message is bound to
        // parameter 2 and url to parameter 9.
        String[] texts = {value.getMessage(), value.getDatetime(), value.getPersianDate(), value.getPath(),
            value.getWas_read(), value.getSmsNo(), value.getExtension(), value.getUrl()};
        for (int i = 0; i < texts.length; i++) {
          if (texts[i] == null) {
            // The offset is 2 because parameter 1 is the id; a null text binds SQL NULL, not an
            // empty string.
            stmt.bindNull(i + 2);
          } else {
            stmt.bindString(i + 2, texts[i]);
          }
        }
      }
    };
    // Marks every file of one smsNo as unread; a null smsNo binds NULL, and SQL equality with NULL
    // matches no row.
    this.__preparedStmtOfMarkUnreadBySmsNo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE tbl_file SET was_read=0 WHERE smsNo= ?";
      }
    };
    this.__preparedStmtOfMarkReadById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE tbl_file SET was_read=1 WHERE id= ?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tbl_file WHERE id = ?";
      }
    };
  }

  @Override
  public long insert(File file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new or replaced row; the transaction commits only once
      // setTransactionSuccessful is reached, so an exception here lets endTransaction roll the
      // insert back.
      long _result = __insertionAdapterOfFile.insertAndReturnId(file);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<File> getFilesBySmsNo(String smsNo) {
    // ifnull maps a NULL smsNo to '', so passing "" returns files with no smsNo as well as files
    // with an empty one; a null argument binds NULL and returns an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tbl_file WHERE ifnull(smsNo,'') = ?", 1);
    if (smsNo == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, smsNo);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return readFiles(_statement);
    } finally {
      // Hands the query object back to Room's pool even when readFiles throws.
      _statement.release();
    }
  }

  @Override
  public int markUnreadBySmsNo(String smsNo) {
    return update(__preparedStmtOfMarkUnreadBySmsNo, smsNo);
  }

  @Override
  public int markReadById(String id) {
    return update(__preparedStmtOfMarkReadById, id);
  }

  @Override
  public int deleteById(String id) {
    return update(__preparedStmtOfDeleteById, id);
  }

  @Override
  public Flowable<List<File>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tbl_file order by id Desc", 0);
    // Room runs the callable again on each change to tbl_file and emits the new list, highest id
    // first, so the one acquired statement serves every query.
    return RxRoom.createFlowable(__db, new String[] {"tbl_file"}, new Callable<List<File>>() {
      @Override
      public List<File> call() {
        return readFiles(_statement);
      }

      // The statement lives as long as the callable, so it is released only when the callable is
      // garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> unseenCount() {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() {
        // Acquired inside call, so each subscription gets its own query object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(1) FROM tbl_file WHERE was_read = 0", 0);
        final Cursor _cursor = __db.query(_statement);
        try {
          // count(1) always yields one row; the 0 only covers the case where moveToFirst returns
          // false.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public int updatePath(String path, String id) {
    __db.assertNotSuspendingTransaction();
    // Compiled fresh on each call rather than shared. Both values go through bindString, which
    // Android's SQLiteProgram rejects when given null, so callers pass a non-null path and id.
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE tbl_file SET path = ? WHERE id = ?");
    _stmt.bindString(1, path);
    _stmt.bindString(2, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds one text argument, or NULL, and runs the shared statement in its own transaction.
   */
  private int update(SharedSQLiteStatement statement, String argument) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    if (argument == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, argument);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, for example 0 when no row has the id; the statement
      // goes back to its SharedSQLiteStatement after the transaction ends, whether or not it
      // succeeded.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  private List<File> readFiles(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the cursor lacks any of them.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final String[] columns = {"message", "datetime", "persianDate", "path", "was_read", "smsNo", "extension", "url"};
      final int[] indices = new int[columns.length];
      for (int i = 0; i < columns.length; i++) {
        indices[i] = CursorUtil.getColumnIndexOrThrow(_cursor, columns[i]);
      }
      // Sized from the row count; an empty result gives an empty list, never null.
      final List<File> _result = new ArrayList<File>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The constructor takes the eight text columns in the order of the columns array, message
        // first and url last.
        final File _item = new File(_cursor.getString(indices[0]), _cursor.getString(indices[1]),
            _cursor.getString(indices[2]), _cursor.getString(indices[3]), _cursor.getString(indices[4]),
            _cursor.getString(indices[5]), _cursor.getString(indices[6]), _cursor.getString(indices[7]));
        // id is not a constructor argument, so it is set afterwards, read as an int.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
