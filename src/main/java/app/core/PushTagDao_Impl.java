/*
 * Implements PushTagDao on a RoomDatabase. Writes run synchronously on the calling thread inside a
 * transaction, using a shared insertion adapter or shared delete statements that are acquired,
 * bound, executed and released per call. Reads bind a RoomSQLiteQuery up front and return RxJava
 * sources whose Callable maps cursor rows to PushTag objects.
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

import com.gallaren.messenger.data.local.database.model.PushTag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;

public final class PushTagDao_Impl implements PushTagDao {
    final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByPushId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByTagId;
    private final EntityInsertionAdapter<PushTag> __insertionAdapterOfPushTag;

    public PushTagDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfPushTag = new PushTagInsertAdapter(database);
        this.__preparedStmtOfDeleteByTagId = new DeleteByTagIdQuery(database);
        this.__preparedStmtOfDeleteByPushId = new DeleteByPushIdQuery(database);
    }

    public void insert(PushTag model) {
        // Throws when the database reports a suspending transaction, which this blocking call
        // cannot join.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPushTag.insert(model);
            // Without this flag endTransaction rolls back, so an exception from the insert, such
            // as an OR ABORT conflict, undoes the write.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void deleteByPushId(String pushId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteByPushId.acquire();
        // bindString does not accept null, so a null id is bound as SQL NULL; pushId = NULL
        // matches no rows, and nothing is deleted.
        if (pushId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, pushId);
        }
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Hand the shared statement back for reuse
            // The lock is cleared only when the shared cached statement was the one handed out by
            // acquire.
            this.__preparedStmtOfDeleteByPushId.release(stmt);
        }
    }

    public void deleteByTagId(int tagId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteByTagId.acquire();
        // The primitive id is widened to long, so there is no null case here.
        stmt.bindLong(1, tagId);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released in finally after endTransaction, so the statement is returned even when the
            // delete throws.
            this.__preparedStmtOfDeleteByTagId.release(stmt);
        }
    }

    public Flowable<List<PushTag>> getAll() {
        // Acquired once per getAll call, not per emission; every re-query of the Flowable reuses
        // this bound statement.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tbl_pushtag", 0);
        // Room calls the Callable again whenever the listed table is invalidated, so subscribers
        // get a fresh list after each change.
        return RxRoom.createFlowable(this.__db, new String[]{"tbl_pushtag"}, new Callable<List<PushTag>>() {
            // The pooled query is returned only when the Callable is garbage-collected, because
            // the Flowable may call it many times.
            protected void finalize() {
                statement.release();
            }

            public List<PushTag> call() {
                Cursor cursor = PushTagDao_Impl.this.__db.query(statement);
                try {
                    // Columns are looked up by name, so SELECT * order does not matter; a missing
                    // column throws IllegalArgumentException.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagId");
                    int pushIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pushId");
                    ArrayList pushTags = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PushTag pushTag = new PushTag(cursor.getInt(tagIdIndex), cursor.getInt(pushIdIndex));
                        pushTag.setId(cursor.getInt(idIndex));
                        pushTags.add(pushTag);
                    }
                    return pushTags;
                } finally {
                    // Closed in finally so the cursor is freed even when mapping throws.
                    cursor.close();
                }
            }
        });
    }

    public Single<List<PushTag>> getByPushId(Integer pushId) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tbl_pushtag WHERE pushId = ?", 1);
        // A null pushId binds SQL NULL, which equals nothing, so the Single emits an empty list.
        if (pushId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, pushId.intValue());
        }
        // Unlike getAll, this source does not watch the table; each subscription runs the query
        // once with the same bound argument.
        return Single.fromCallable(new Callable<List<PushTag>>() {
            protected void finalize() {
                statement.release();
            }

            public List<PushTag> call() {
                Cursor cursor = PushTagDao_Impl.this.__db.query(statement);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagId");
                    int pushIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pushId");
                    // Presized to the row count; an empty result gives an empty list, never null.
                    ArrayList pushTags = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PushTag pushTag = new PushTag(cursor.getInt(tagIdIndex), cursor.getInt(pushIdIndex));
                        pushTag.setId(cursor.getInt(idIndex));
                        pushTags.add(pushTag);
                    }
                    return pushTags;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}
