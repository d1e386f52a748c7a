/*
 * Reads and writes the tbl_userinfo table through Room. Inserts go through an insertion adapter.
 * Each UPDATE has its own pooled SharedSQLiteStatement, which is bound, run inside a transaction
 * and then released. None of the UPDATEs has a WHERE clause, so each one changes every row. Reads
 * fetch the row with the highest Id, either as a Flowable that re-queries when the table changes
 * or, in findLatestUserInfo, once on the calling thread. readLatestUserInfo maps that row to a
 * UserInfo for both paths.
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

import com.gallaren.messenger.data.local.database.model.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;

public final class UserInfoDaoImpl implements UserInfoDao {
    /**
     * The database that owns every statement and query here; its transactions wrap each write.
     */
    final RoomDatabase __db;

    /**
     * Builds the INSERT and binds all 17 UserInfo columns in the order the query lists them.
     */
    private final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;

    private final SharedSQLiteStatement smsStatusUpdater;

    private final SharedSQLiteStatement fieldsUpdater;

    private final SharedSQLiteStatement appVersionUpdater;

    private final SharedSQLiteStatement notifyTypeUpdater;

    /**
     * Only creates the statement holders. Each SharedSQLiteStatement compiles its SQL the first
     * time it is acquired, not here.
     */
    public UserInfoDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL instead of an id of 0. With OR REPLACE, a row that
                // clashes on a unique key is replaced instead of making the insert fail.
                return "INSERT OR REPLACE INTO `tbl_userinfo` (`id`,`phonenumber`,`password`,`salt`,`simID`,`telNumber`,`IMEI`,`otpCode`,`smsStatus`,`keyEnDe`,`iv`,`appVersion`,`appVersion_Code`,`notify_messagetype`,`Has_Image`,`Has_Message`,`Has_OtherMessage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfo value) {
                // The id is always bound as a number, never NULL; the SQL above then turns 0 into
                // NULL.
                stmt.bindLong(1, value.getId());
                // Each nullable field is checked first because bindString needs a non-null value.
                // A null field is stored as SQL NULL.
                if (value.getPhonenumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPhonenumber());
                }
                if (value.getPassword() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPassword());
                }
                if (value.getSalt() == null) {
                    stmt.bindNull(4);
                } else {
                    // Salt is the only blob column. A null byte array is stored as SQL NULL.
                    stmt.bindBlob(4, value.getSalt());
                }
                if (value.getSimID() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSimID());
                }
                if (value.getTelNumber() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTelNumber());
                }
                if (value.getIMEI() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIMEI());
                }
                if (value.getOtpCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getOtpCode());
                }
                if (value.getSmsStatus() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getSmsStatus());
                }
                if (value.getKeyEnDe() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getKeyEnDe());
                }
                if (value.getIv() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getIv());
                }
                if (value.getAppVersion() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAppVersion());
                }
                if (value.getAppVersion_Code() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAppVersion_Code());
                }
                if (value.getNotify_messagetype() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getNotify_messagetype());
                }
                if (value.getHas_Image() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getHas_Image());
                }
                if (value.getHas_Message() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getHas_Message());
                }
                if (value.getHas_OtherMessage() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getHas_OtherMessage());
                }
            }
        };
        // Sets the four status columns together, on every row of the table.
        this.smsStatusUpdater = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE tbl_userinfo SET smsStatus=?,Has_Image=?,Has_Message=?,Has_OtherMessage=?";
                return _query;
            }
        };
        // Assigned here even though the field is declared near the end of the class; a final field
        // must be assigned in the constructor.
        this.keyEnDeUpdater = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE tbl_userinfo SET keyEnDe=?";
                return _query;
            }
        };
        this.fieldsUpdater = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Ten placeholders, bound in this column order. Here telNumber comes before IMEI,
                // the reverse of the parameter order in updateUserInfoFields.
                final String _query = "UPDATE tbl_userinfo SET otpCode=?, simId =? , telNumber= ?, IMEI=? , smsStatus=?, keyEnDe=?, iv=?, appVersion=?,appVersion_Code=?, notify_messagetype=?";
                return _query;
            }
        };
        this.appVersionUpdater = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE tbl_userinfo SET appVersion=?, appVersion_Code=?";
                return _query;
            }
        };
        // Binds password as text and salt as a blob, on every row.
        this.passwordSaltUpdater = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE tbl_userinfo SET password=?, salt=?";
                return _query;
            }
        };
        // Single-column update of notify_messagetype, on every row.
        this.notifyTypeUpdater = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE tbl_userinfo SET notify_messagetype =?";
                return _query;
            }
        };
    }

    /**
     * If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the insert
     * back.
     */
    @Override
    public void insert(final UserInfo userInfo) {
        // Room's guard against running this blocking call inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserInfo.insert(userInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSmsStatus(final String smsStatus, final String Has_Image,
                                final String Has_Message, final String Has_OtherMessage) {
        __db.assertNotSuspendingTransaction();
        // Borrows the pooled statement. It must be released after use, which the finally block
        // below does.
        final SupportSQLiteStatement _stmt = smsStatusUpdater.acquire();
        int _argIndex = 1;
        if (smsStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, smsStatus);
        }
        _argIndex = 2;
        if (Has_Image == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, Has_Image);
        }
        _argIndex = 3;
        if (Has_Message == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, Has_Message);
        }
        _argIndex = 4;
        if (Has_OtherMessage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, Has_OtherMessage);
        }
        // Binding happens before the transaction opens. Only executeUpdateDelete runs inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction in finally, so the statement goes back to the pool
            // even when the update throws.
            smsStatusUpdater.release(_stmt);
        }
    }

    @Override
    public void updateUserInfoFields(final String otpCode, final String simId,
                                     final String IMEI, final String telNumber,
                                     final String smsStatus, final String keyEnDe, final String iv,
                                     final String appVersion, final String appVersion_Code,
                                     final String notify_messagetype) {
        __db.assertNotSuspendingTransaction();
        // Same acquire, bind, transact and release sequence as updateSmsStatus, across ten
        // columns.
        final SupportSQLiteStatement _stmt = fieldsUpdater.acquire();
        int _argIndex = 1;
        if (otpCode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, otpCode);
        }
        _argIndex = 2;
        if (simId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, simId);
        }
        // Slot 3 takes telNumber and slot 4 takes IMEI to match the SQL, even though the method
        // lists IMEI first.
        _argIndex = 3;
        if (telNumber == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, telNumber);
        }
        _argIndex = 4;
        if (IMEI == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, IMEI);
        }
        _argIndex = 5;
        if (smsStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, smsStatus);
        }
        _argIndex = 6;
        if (keyEnDe == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, keyEnDe);
        }
        _argIndex = 7;
        if (iv == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, iv);
        }
        _argIndex = 8;
        if (appVersion == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, appVersion);
        }
        _argIndex = 9;
        if (appVersion_Code == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, appVersion_Code);
        }
        _argIndex = 10;
        if (notify_messagetype == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, notify_messagetype);
        }
        // Commits all ten columns at once; if the update throws, none of them change.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            fieldsUpdater.release(_stmt);
        }
    }

    @Override
    public void updateAppVersion(final String appVersion, final String appVersion_Code) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = appVersionUpdater.acquire();
        // Both values go straight to bindString with no null branch, so callers must pass non-null
        // strings.
        _stmt.bindString(1, appVersion);
        _stmt.bindString(2, appVersion_Code);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            appVersionUpdater.release(_stmt);
        }
    }

    @Override
    public void updateNotifyType(final String notify_messagetype) {
        __db.assertNotSuspendingTransaction();
        // One placeholder; a null argument clears the column to SQL NULL on every row.
        final SupportSQLiteStatement _stmt = notifyTypeUpdater.acquire();
        int _argIndex = 1;
        if (notify_messagetype == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, notify_messagetype);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            notifyTypeUpdater.release(_stmt);
        }
    }

    @Override
    public Flowable<String> getNotifyMessageType() {
        final String _sql = "SELECT notify_messagetype FROM tbl_userinfo order by Id Desc limit 1";
        // Zero bind arguments. The pooled query stays acquired for as long as the Flowable lives,
        // because every re-query reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, new String[]{"tbl_userinfo"}, new Callable<String>() {
            @Override
            public String call() {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final String _result;
                    // moveToFirst returns false when the result is empty, which gives a null
                    // result.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closes the cursor on every run, even if getString throws; the statement
                    // itself stays acquired.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the query to Room's pool only once the callable is garbage-collected.
                _statement.release();
            }
        });
    }

    @Override
    public Single<Integer> updateKeyEnDe(final String keyEnDe) {
        // Nothing runs until the Single is subscribed. Each subscription acquires the statement,
        // updates keyEnDe on every row and emits the row count from executeUpdateDelete.
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                final SupportSQLiteStatement _stmt = keyEnDeUpdater.acquire();
                int _argIndex = 1;
                if (keyEnDe == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, keyEnDe);
                }
                __db.beginTransaction();
                try {
                    // The int row count is boxed into the Integer the Single emits, for example 1
                    // when the table holds one row.
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    // Released after the transaction ends, whether it committed or rolled back.
                    keyEnDeUpdater.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<Integer> updatePasswordSalt(final String password, final byte[] salt) {
        // Deferred like updateKeyEnDe. Password binds as text and salt as a blob, and the Single
        // emits the number of rows changed.
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                final SupportSQLiteStatement _stmt = passwordSaltUpdater.acquire();
                int _argIndex = 1;
                if(password == null){
                    _stmt.bindNull(_argIndex);
                }else {
                    _stmt.bindString(_argIndex , password);
                }
                _argIndex = 2;
                if(salt == null){
                    _stmt.bindNull(_argIndex);
                }else {
                    _stmt.bindBlob(_argIndex , salt);
                }

                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    passwordSaltUpdater.release(_stmt);
                }
            }
        });
    }

    /**
     * Assigned in the constructor. Used only inside the deferred callables of updateKeyEnDe and
     * updatePasswordSalt.
     */
    final SharedSQLiteStatement keyEnDeUpdater;

    final SharedSQLiteStatement passwordSaltUpdater;

    @Override
    public Flowable<String> getKeyEnDe() {
        final String _sql = "SELECT keyEnDe FROM tbl_userinfo order by Id Desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, new String[]{"tbl_userinfo"}, new Callable<String>() {
            @Override
            public String call() {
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

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<String> getAppVersionCode() {
        final String _sql = "SELECT appVersion_Code FROM tbl_userinfo order by Id Desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, new String[]{"tbl_userinfo"}, new Callable<String>() {
            @Override
            public String call() {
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

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<UserInfo> getLatestUserInfo() {
        final String _sql = "SELECT * FROM tbl_userinfo order by Id Desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches only tbl_userinfo; changes to other tables do not trigger a re-query.
        return RxRoom.createFlowable(__db, new String[]{"tbl_userinfo"}, new Callable<UserInfo>() {
            @Override
            public UserInfo call() {
                return readLatestUserInfo(_statement);
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<UserInfo> findLatestUserInfo() {
        // The same row as getLatestUserInfo, read at once on the caller's thread.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tbl_userinfo order by Id Desc limit 1", 0);
        try {
            final UserInfo _result = readLatestUserInfo(_statement);
            return _result == null ? Collections.<UserInfo>emptyList() : Collections.singletonList(_result);
        } finally {
            // Released right after the single read, unlike the Flowable readers, which keep their
            // statement until finalize.
            _statement.release();
        }
    }

    /**
     * Resolves every column index before moving the cursor, so a missing column throws
     * IllegalArgumentException even when the table is empty. Only the first row is mapped. The
     * caller owns the statement and releases it.
     */
    private UserInfo readLatestUserInfo(RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPhonenumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phonenumber");
            final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            final int _cursorIndexOfSalt = CursorUtil.getColumnIndexOrThrow(_cursor, "salt");
            final int _cursorIndexOfSimID = CursorUtil.getColumnIndexOrThrow(_cursor, "simID");
            final int _cursorIndexOfTelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "telNumber");
            final int _cursorIndexOfIMEI = CursorUtil.getColumnIndexOrThrow(_cursor, "IMEI");
            final int _cursorIndexOfOtpCode = CursorUtil.getColumnIndexOrThrow(_cursor, "otpCode");
            final int _cursorIndexOfSmsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "smsStatus");
            final int _cursorIndexOfKeyEnDe = CursorUtil.getColumnIndexOrThrow(_cursor, "keyEnDe");
            final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
            final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
            final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion_Code");
            final int _cursorIndexOfNotifyMessagetype = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_messagetype");
            final int _cursorIndexOfHasImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Has_Image");
            final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "Has_Message");
            final int _cursorIndexOfHasOtherMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "Has_OtherMessage");
            final UserInfo _result;
            // With LIMIT 1 there is at most one row. When moveToFirst returns false the table is
            // empty and the result is null.
            if (_cursor.moveToFirst()) {
                _result = new UserInfo();
                final int _tmpId;
                // The id is read back with getInt, though insert binds it as a long.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpPhonenumber;
                _tmpPhonenumber = _cursor.getString(_cursorIndexOfPhonenumber);
                _result.setPhonenumber(_tmpPhonenumber);
                final String _tmpPassword;
                _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
                _result.setPassword(_tmpPassword);
                final byte[] _tmpSalt;
                // getBlob returns the stored salt bytes, or null when the column holds SQL NULL.
                _tmpSalt = _cursor.getBlob(_cursorIndexOfSalt);
                _result.setSalt(_tmpSalt);
                final String _tmpSimID;
                _tmpSimID = _cursor.getString(_cursorIndexOfSimID);
                _result.setSimID(_tmpSimID);
                final String _tmpTelNumber;
                _tmpTelNumber = _cursor.getString(_cursorIndexOfTelNumber);
                _result.setTelNumber(_tmpTelNumber);
                final String _tmpIMEI;
                _tmpIMEI = _cursor.getString(_cursorIndexOfIMEI);
                _result.setIMEI(_tmpIMEI);
                final String _tmpOtpCode;
                _tmpOtpCode = _cursor.getString(_cursorIndexOfOtpCode);
                _result.setOtpCode(_tmpOtpCode);
                final String _tmpSmsStatus;
                _tmpSmsStatus = _cursor.getString(_cursorIndexOfSmsStatus);
                _result.setSmsStatus(_tmpSmsStatus);
                final String _tmpKeyEnDe;
                _tmpKeyEnDe = _cursor.getString(_cursorIndexOfKeyEnDe);
                _result.setKeyEnDe(_tmpKeyEnDe);
                final String _tmpIv;
                _tmpIv = _cursor.getString(_cursorIndexOfIv);
                _result.setIv(_tmpIv);
                final String _tmpAppVersion;
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                _result.setAppVersion(_tmpAppVersion);
                final String _tmpAppVersion_Code;
                _tmpAppVersion_Code = _cursor.getString(_cursorIndexOfAppVersionCode);
                _result.setAppVersion_Code(_tmpAppVersion_Code);
                final String _tmpNotify_messagetype;
                _tmpNotify_messagetype = _cursor.getString(_cursorIndexOfNotifyMessagetype);
                _result.setNotify_messagetype(_tmpNotify_messagetype);
                final String _tmpHas_Image;
                _tmpHas_Image = _cursor.getString(_cursorIndexOfHasImage);
                _result.setHas_Image(_tmpHas_Image);
                final String _tmpHas_Message;
                _tmpHas_Message = _cursor.getString(_cursorIndexOfHasMessage);
                _result.setHas_Message(_tmpHas_Message);
                final String _tmpHas_OtherMessage;
                _tmpHas_OtherMessage = _cursor.getString(_cursorIndexOfHasOtherMessage);
                _result.setHas_OtherMessage(_tmpHas_OtherMessage);
            } else {
                // A null result lets findLatestUserInfo return an empty list and getLatestUserInfo
                // skip the emission.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed on every path, including when getColumnIndexOrThrow throws.
            _cursor.close();
        }
    }

}
