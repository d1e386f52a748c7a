/*
 * Implements TagDao on a RoomDatabase by pairing each operation with a helper built once in the
 * constructor and shared across calls: TagInsertionAdapter for inserts, TagUpdateAdapter for
 * updates and TagDeleteStatement for deletes. Each write runs inside its own beginTransaction,
 * setTransactionSuccessful and endTransaction block, so an exception skips the success mark and
 * the change is rolled back. insertTag defers its work into an RxJava Single. The two reads return
 * Flowables that Room runs again whenever tbl_tag changes.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;

public final class TagDaoImpl implements TagDao{
    final RoomDatabase __db;
    final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;
    private final EntityDeletionOrUpdateAdapter<Tag> __updateAdapterOfTag;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByName;
    public TagDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTag = new TagInsertionAdapter(__db);
        this.__updateAdapterOfTag = new TagUpdateAdapter(__db);
        this.__preparedStmtOfDeleteByName = new TagDeleteStatement(__db);
    }

    @Override
    public final Single<Long> insertTag(final Tag tag) {
        // Nothing runs until the Single is subscribed, and each subscription inserts the tag again
        // and emits the row id from insertAndReturnId.
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                long newUserRowId;
                __db.beginTransaction();
                try {
                    newUserRowId = __insertionAdapterOfTag.insertAndReturnId(tag);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                return newUserRowId;
            }
        });
    }

    @Override
    public final void insertAll(final List<Tag> tags) {
        // Throws at once if called from inside a suspending Room transaction, before any database
        // work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction, so if any single insert aborts, none of the
            // tags are kept.
            __insertionAdapterOfTag.insert(tags);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final void insert(final Tag tag) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTag.insert(tag);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final void update(final Tag tag) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds and runs the UPDATE for this tag. A tag whose id matches no row changes
            // nothing and raises no error.
            __updateAdapterOfTag.handle(tag);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final void deleteByName(final String name) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the finally
        // block after endTransaction, so it goes back to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
        // A null argument is bound as SQL NULL, and a comparison with NULL never matches in a
        // WHERE clause, so that case removes no rows.
        if (name == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, name);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByName.release(_stmt);
        }
    }

    @Override
    public final Flowable<List<Tag>> getAllTags() {
        final String _sql = "SELECT * FROM tbl_tag";
        // The query has no placeholders, so zero bind slots are reserved.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createFlowable watches tbl_tag. It runs the callable once on subscription and again
        // after each committed change to that table.
        return RxRoom.createFlowable(__db, new String[]{"tbl_tag"}, new Callable<List<Tag>>() {
            @Override
            public List<Tag> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Indexes are looked up by column name once per run, so the loop does not rely
                    // on the column order of SELECT *. A missing column throws instead of reading
                    // the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTagDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "tagDesc");
                    final int _cursorIndexOfTagColor = CursorUtil.getColumnIndexOrThrow(_cursor, "tagColor");
                    // Presized to the row count. An empty table yields an empty list, not null.
                    final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Tag _item;
                        _item = new Tag();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpTagDesc;
                        _tmpTagDesc = _cursor.getString(_cursorIndexOfTagDesc);
                        _item.setTagDesc(_tmpTagDesc);
                        final String _tmpTagColor;
                        _tmpTagColor = _cursor.getString(_cursorIndexOfTagColor);
                        _item.setTagColor(_tmpTagColor);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is reused by every run of the Flowable, so it is released only when
            // this callable is garbage collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public final Flowable<Integer> countTags() {
        final String _sql = "SELECT COUNT(*) FROM tbl_tag";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, new String[]{"tbl_tag"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    // The result is null when the cursor has no row or the count column is NULL.
                    // Otherwise it is the integer in column 0.
                    if(_cursor.moveToFirst()) {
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

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
