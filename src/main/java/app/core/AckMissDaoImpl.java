/*
 * Stores, looks up and removes AckMiss rows in the tbl_ackmiss table through a Room database.
 * Inserts go through AckMissInsertionAdapter and deletes go through the reusable
 * DeleteBySmsNoStatement, each wrapped in its own transaction. The two finders run a pooled
 * RoomSQLiteQuery and map each cursor row to a new AckMiss. Every method first asserts that it is
 * not called inside a suspending transaction, and every statement, query or cursor it acquires is
 * handed back in a finally block.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallaren.messenger.data.local.database.model.AckMiss;

import java.util.ArrayList;
import java.util.List;

public final class AckMissDaoImpl implements AckMissDao {
    private final RoomDatabase database;
    /**
     * Created once per DAO; the insert SQL and the binding order live in AckMissInsertionAdapter.
     */
    private final EntityInsertionAdapter<AckMiss> insertionAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public AckMissDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new AckMissInsertionAdapter(database);
        this.deleteStatement = new DeleteBySmsNoStatement(database);
    }

    @Override // app.core.AckMissDao
    public final long insertAndReturnId(AckMiss ackMiss) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the row id of the insert. An INSERT OR ABORT conflict throws here, so
            // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
            // the insert back.
            long id = this.insertionAdapter.insertAndReturnId(ackMiss);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.core.AckMissDao
    public final void deleteBySmsNo(String smsNo) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        // The statement is shared across calls, so parameter 1 is rebound on every call. A null
        // smsNo binds NULL, and because smsNo = NULL is never true in SQL, nothing is deleted.
        if (smsNo == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, smsNo);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // hands the shared statement back for reuse
            this.deleteStatement.release(statement);
        }
    }

    @Override // app.core.AckMissDao
    public final List<AckMiss> findBySmsNo(String smsNo) {
        // ifnull turns a stored NULL smsNo into empty text, so those rows match an empty-string
        // argument, while a null argument binds NULL and matches no row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM tbl_ackmiss WHERE ifnull(smsNo,'') =? ", 1);
        if (smsNo == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, smsNo);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire);
        try {
            // Throws if the result lacks the column, so a schema change shows up here rather than
            // as wrong data.
            int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
            int smsNoColumn = CursorUtil.getColumnIndexOrThrow(query, "smsNo");
            // getCount sizes the list up front; an empty table gives an empty list, never null.
            ArrayList<AckMiss> rows = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // The id is set after construction because the constructor takes only smsNo.
                AckMiss ackMiss = new AckMiss(query.getString(smsNoColumn));
                ackMiss.setId(query.getInt(idColumn));
                rows.add(ackMiss);
            }
            return rows;
        } finally {
            query.close();
            // Returns the query object to Room's pool, so it must not be used after this line.
            acquire.release();
        }
    }

    @Override // app.core.AckMissDao
    public final List<AckMiss> findAll() {
        // Uses the same row mapping as findBySmsNo but binds no arguments, so every row is
        // returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM tbl_ackmiss", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
            int smsNoColumn = CursorUtil.getColumnIndexOrThrow(query, "smsNo");
            ArrayList<AckMiss> rows = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                AckMiss ackMiss = new AckMiss(query.getString(smsNoColumn));
                ackMiss.setId(query.getInt(idColumn));
                rows.add(ackMiss);
            }
            return rows;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
