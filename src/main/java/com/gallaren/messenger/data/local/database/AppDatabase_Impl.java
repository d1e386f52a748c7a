/*
 * Supplies the concrete Room database behind AppDatabase. createOpenHelper wires a version-1
 * RoomOpenHelper delegate that creates, drops and checks seven tables and stores the schema hash
 * in room_master_table. When the file is opened, Room's helper calls back into that delegate.
 * Validation compares each expected table with what SQLite reports, and onOpen then hands the
 * database to RoomDatabase and starts change tracking over the same seven tables listed in
 * createInvalidationTracker. clearAllTables empties the seven data tables in one transaction and
 * then compacts the file, and each DAO accessor builds its implementation lazily on first call.
 */
package com.gallaren.messenger.data.local.database;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.AckMissDao;
import app.core.AckMissDaoImpl;
import app.core.MessageDao;
import app.core.MessageDaoImpl;
import app.core.PushDao;
import app.core.PushDaoImpl;
import app.core.PushSurveyDao;
import app.core.PushSurveyDaoImpl;
import app.core.PushTagDao;
import app.core.PushTagDao_Impl;
import app.core.TagDao;
import app.core.TagDaoImpl;
import app.core.UserInfoDao;
import app.core.UserInfoDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field stays null until its accessor is first called, then holds the one instance
  // returned to every later caller. volatile lets the unlocked first check in the accessors see an
  // instance fully built by another thread.
  private volatile PushTagDao _pushTagDao;

  // Holds a MessageDao, and it is served through the accessor fileDao, as AppDatabase declares it.
  private volatile MessageDao _fileDao;

  private volatile PushSurveyDao _pushSurveyDao;

  private volatile AckMissDao _ackMissDao;

  private volatile TagDao _tagDao;

  private volatile PushDao _pushDao;

  private volatile UserInfoDao _userInfoDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. Of the two strings closing this constructor call, the
    // first is the identity hash. It must equal the value createAllTables writes into
    // room_master_table, or the stored schema is treated as different from this code's.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs on a new database file. IF NOT EXISTS keeps a repeat call from failing on tables
      // already present.
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // Every CREATE here must agree, column for column, with the expected table built in onValidateSchema
        // below. A NOT NULL column such as message_date or message_price is flagged true there; if
        // the two disagree, validation fails even on a freshly created database.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_push` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT, `siteurl` TEXT, `messagetype` TEXT, `channel` TEXT, `datetime` TEXT, `persianDate` TEXT, `was_read` TEXT, `smsNo` TEXT, `message_date` INTEGER NOT NULL, `message_price` INTEGER NOT NULL, `comment` TEXT)");
        // Seventeen columns, all nullable apart from the key. salt is the only BLOB column, and
        // the validation map below must keep it typed BLOB.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_userinfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phonenumber` TEXT, `password` TEXT, `salt` BLOB, `simID` TEXT, `telNumber` TEXT, `IMEI` TEXT, `otpCode` TEXT, `smsStatus` TEXT, `keyEnDe` TEXT, `iv` TEXT, `appVersion` TEXT, `appVersion_Code` TEXT, `notify_messagetype` TEXT, `Has_Image` TEXT, `Has_Message` TEXT, `Has_OtherMessage` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT, `datetime` TEXT, `persianDate` TEXT, `path` TEXT, `was_read` TEXT, `smsNo` TEXT, `extension` TEXT, `url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_ackmiss` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `smsNo` TEXT)");
        // tbl_ps uses generic column names col1 to col9. col1 is the autoincrement key and col9 is
        // the one non-key NOT NULL column, which validation also marks not-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_ps` (`col1` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `col2` TEXT, `col3` TEXT, `col4` TEXT, `col5` TEXT, `col6` TEXT, `col7` TEXT, `col8` TEXT, `col9` INTEGER NOT NULL)");
        // tagId and pushId are plain NOT NULL integers with no FOREIGN KEY clause. SQLite
        // therefore does not check them against tbl_tag or tbl_push, and deleting a tag or push
        // leaves its link rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_pushtag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tagId` INTEGER NOT NULL, `pushId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tagDesc` TEXT, `tagColor` TEXT)");
        // room_master_table is not in dropAllTables or clearAllTables, so the stored hash survives
        // both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps exactly one hash row, overwriting any older
        // value instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a692578f5ea92b7ceff5edc9ffc1d96')");
      }

      // Drops only the seven data tables; room_master_table is left alone. Callbacks hear
      // onDestructiveMigration only after every drop has run, so they see a database with no data
      // tables.
      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tbl_push`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_userinfo`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_file`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_ackmiss`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_ps`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_pushtag`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_tag`");
        // mCallbacks can be null when no callbacks were registered, so the loop is guarded. The
        // size is read once before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only notifies registered callbacks; the tables themselves are made in createAllTables.
      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters here. mDatabase is set first so RoomDatabase has the open connection, then
      // the invalidation tracker is set up on it. Callbacks run last, so they see a fully ready
      // database.
      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks the seven tables in the same order createAllTables makes them. For each, it builds
      // the expected TableInfo, reads the actual one with TableInfo.read and compares them. The
      // first mismatch returns a failed result at once and later tables are not checked; success
      // is returned only after all seven match.
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 12 matches the twelve columns. Each Column gives name, SQL type, not-null
        // flag and primary-key position. For example, id is ("INTEGER", true, 1), the first key
        // column, while message_date is ("INTEGER", true, 0), required but not part of the key.
        final HashMap<String, TableInfo.Column> _columnsPush = new HashMap<String, TableInfo.Column>(12);
        _columnsPush.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPush.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsPush.put("siteurl", new TableInfo.Column("siteurl", "TEXT", false, 0, null, 1));
        _columnsPush.put("messagetype", new TableInfo.Column("messagetype", "TEXT", false, 0, null, 1));
        _columnsPush.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
        _columnsPush.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0, null, 1));
        _columnsPush.put("persianDate", new TableInfo.Column("persianDate", "TEXT", false, 0, null, 1));
        _columnsPush.put("was_read", new TableInfo.Column("was_read", "TEXT", false, 0, null, 1));
        _columnsPush.put("smsNo", new TableInfo.Column("smsNo", "TEXT", false, 0, null, 1));
        _columnsPush.put("message_date", new TableInfo.Column("message_date", "INTEGER", true, 0, null, 1));
        _columnsPush.put("message_price", new TableInfo.Column("message_price", "INTEGER", true, 0, null, 1));
        _columnsPush.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
        // Both sets are empty because tbl_push is created with no foreign keys or indices. Adding
        // either to the CREATE statement means adding it here too, or validation fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPush = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPush = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPush = new TableInfo("tbl_push", _columnsPush, _foreignKeysPush, _indicesPush);
        // TableInfo.read asks SQLite for the columns, foreign keys and indices the file really
        // has, so the comparison reflects the stored schema rather than the SQL above.
        final TableInfo _existingPush = TableInfo.read(_db, "tbl_push");
        if (! _infoPush.equals(_existingPush)) {
          // The message names the table and its model class and prints both schemas, so a mismatch
          // can be diagnosed column by column.
          return new RoomOpenHelper.ValidationResult(false, "tbl_push(com.gallaren.messenger.data.local.database.model.Push).\n"
                  + " Expected:\n" + _infoPush + "\n"
                  + " Found:\n" + _existingPush);
        }
        // Seventeen entries, one per tbl_userinfo column. Only id is marked not-null, and it is
        // primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsUserinfo = new HashMap<String, TableInfo.Column>(17);
        _columnsUserinfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserinfo.put("phonenumber", new TableInfo.Column("phonenumber", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("salt", new TableInfo.Column("salt", "BLOB", false, 0, null, 1));
        _columnsUserinfo.put("simID", new TableInfo.Column("simID", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("telNumber", new TableInfo.Column("telNumber", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("IMEI", new TableInfo.Column("IMEI", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("otpCode", new TableInfo.Column("otpCode", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("smsStatus", new TableInfo.Column("smsStatus", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("keyEnDe", new TableInfo.Column("keyEnDe", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("iv", new TableInfo.Column("iv", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("appVersion_Code", new TableInfo.Column("appVersion_Code", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("notify_messagetype", new TableInfo.Column("notify_messagetype", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("Has_Image", new TableInfo.Column("Has_Image", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("Has_Message", new TableInfo.Column("Has_Message", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("Has_OtherMessage", new TableInfo.Column("Has_OtherMessage", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserinfo = new TableInfo("tbl_userinfo", _columnsUserinfo, _foreignKeysUserinfo, _indicesUserinfo);
        final TableInfo _existingUserinfo = TableInfo.read(_db, "tbl_userinfo");
        if (! _infoUserinfo.equals(_existingUserinfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_userinfo(com.gallaren.messenger.data.local.database.model.UserInfo).\n"
                  + " Expected:\n" + _infoUserinfo + "\n"
                  + " Found:\n" + _existingUserinfo);
        }
        // Nine columns for tbl_file, all nullable TEXT apart from the integer key.
        final HashMap<String, TableInfo.Column> _columnsFile = new HashMap<String, TableInfo.Column>(9);
        _columnsFile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFile.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsFile.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0, null, 1));
        _columnsFile.put("persianDate", new TableInfo.Column("persianDate", "TEXT", false, 0, null, 1));
        _columnsFile.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsFile.put("was_read", new TableInfo.Column("was_read", "TEXT", false, 0, null, 1));
        _columnsFile.put("smsNo", new TableInfo.Column("smsNo", "TEXT", false, 0, null, 1));
        _columnsFile.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, 1));
        _columnsFile.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFile = new TableInfo("tbl_file", _columnsFile, _foreignKeysFile, _indicesFile);
        final TableInfo _existingFile = TableInfo.read(_db, "tbl_file");
        if (! _infoFile.equals(_existingFile)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_file(com.gallaren.messenger.data.local.database.model.File).\n"
                  + " Expected:\n" + _infoFile + "\n"
                  + " Found:\n" + _existingFile);
        }
        // tbl_ackmiss has just the key and one nullable smsNo text column.
        final HashMap<String, TableInfo.Column> _columnsAckmiss = new HashMap<String, TableInfo.Column>(2);
        _columnsAckmiss.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAckmiss.put("smsNo", new TableInfo.Column("smsNo", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAckmiss = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAckmiss = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAckmiss = new TableInfo("tbl_ackmiss", _columnsAckmiss, _foreignKeysAckmiss, _indicesAckmiss);
        final TableInfo _existingAckmiss = TableInfo.read(_db, "tbl_ackmiss");
        if (! _infoAckmiss.equals(_existingAckmiss)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_ackmiss(com.gallaren.messenger.data.local.database.model.AckMiss).\n"
                  + " Expected:\n" + _infoAckmiss + "\n"
                  + " Found:\n" + _existingAckmiss);
        }
        // Expected shape of tbl_ps, whose rows the message labels as the PushSurvey model.
        final HashMap<String, TableInfo.Column> _columnsPs = new HashMap<String, TableInfo.Column>(9);
        _columnsPs.put("col1", new TableInfo.Column("col1", "INTEGER", true, 1, null, 1));
        _columnsPs.put("col2", new TableInfo.Column("col2", "TEXT", false, 0, null, 1));
        _columnsPs.put("col3", new TableInfo.Column("col3", "TEXT", false, 0, null, 1));
        _columnsPs.put("col4", new TableInfo.Column("col4", "TEXT", false, 0, null, 1));
        _columnsPs.put("col5", new TableInfo.Column("col5", "TEXT", false, 0, null, 1));
        _columnsPs.put("col6", new TableInfo.Column("col6", "TEXT", false, 0, null, 1));
        _columnsPs.put("col7", new TableInfo.Column("col7", "TEXT", false, 0, null, 1));
        _columnsPs.put("col8", new TableInfo.Column("col8", "TEXT", false, 0, null, 1));
        // col9 is flagged not-null with key position 0, matching INTEGER NOT NULL in the CREATE
        // statement.
        _columnsPs.put("col9", new TableInfo.Column("col9", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPs = new TableInfo("tbl_ps", _columnsPs, _foreignKeysPs, _indicesPs);
        final TableInfo _existingPs = TableInfo.read(_db, "tbl_ps");
        if (! _infoPs.equals(_existingPs)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_ps(com.gallaren.messenger.data.local.database.model.PushSurvey).\n"
                  + " Expected:\n" + _infoPs + "\n"
                  + " Found:\n" + _existingPs);
        }
        // tbl_pushtag: both link columns are required integers and neither is part of the key.
        final HashMap<String, TableInfo.Column> _columnsPushtag = new HashMap<String, TableInfo.Column>(3);
        _columnsPushtag.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // The not-null flag must stay true here to match the NOT NULL in createAllTables.
        _columnsPushtag.put("tagId", new TableInfo.Column("tagId", "INTEGER", true, 0, null, 1));
        _columnsPushtag.put("pushId", new TableInfo.Column("pushId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushtag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushtag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushtag = new TableInfo("tbl_pushtag", _columnsPushtag, _foreignKeysPushtag, _indicesPushtag);
        final TableInfo _existingPushtag = TableInfo.read(_db, "tbl_pushtag");
        if (! _infoPushtag.equals(_existingPushtag)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_pushtag(com.gallaren.messenger.data.local.database.model.PushTag).\n"
                  + " Expected:\n" + _infoPushtag + "\n"
                  + " Found:\n" + _existingPushtag);
        }
        // tbl_tag is checked last; a mismatch here can surface only after the six earlier tables
        // all matched.
        final HashMap<String, TableInfo.Column> _columnsTag = new HashMap<String, TableInfo.Column>(3);
        _columnsTag.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTag.put("tagDesc", new TableInfo.Column("tagDesc", "TEXT", false, 0, null, 1));
        _columnsTag.put("tagColor", new TableInfo.Column("tagColor", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTag = new TableInfo("tbl_tag", _columnsTag, _foreignKeysTag, _indicesTag);
        final TableInfo _existingTag = TableInfo.read(_db, "tbl_tag");
        if (! _infoTag.equals(_existingTag)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_tag(com.gallaren.messenger.data.local.database.model.Tag).\n"
                  + " Expected:\n" + _infoTag + "\n"
                  + " Found:\n" + _existingTag);
        }
        // Reached only when all seven tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Runs before migrations. It drops every trigger whose name starts with
      // room_fts_content_sync_ and leaves other triggers alone. With no FTS table in this schema,
      // the loop drops nothing unless the file holds such triggers.
      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops the FTS content sync triggers found in the database.
        final List<String> _triggers = new ArrayList<>();
        // Trigger names are read fully into a list before any DROP. That way sqlite_master is not
        // changed while this cursor is still reading it.
        final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          // The cursor is closed in finally, so it is released even if reading a row throws.
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // The prefix test limits the drop to Room's FTS sync triggers.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS ".concat(_trigger));
          }
        }
      }
    }, "6a692578f5ea92b7ceff5edc9ffc1d96", "ef89721b53797f45dd317785b7457dc3");
    // Builds the SQLite helper config from the database name in configuration, using the
    // RoomOpenHelper above as its callback. A null name gives an in-memory database under
    // SupportSQLiteOpenHelper's convention.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory only builds the helper. The file is opened, and the delegate callbacks run, on
    // the first readable or writable database request.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // No shadow tables or views are mapped because the schema has neither. The seven names listed
  // are the only tables whose changes notify observers, so a new table must be added here as well.
  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbl_push","tbl_userinfo","tbl_file","tbl_ackmiss","tbl_ps","tbl_pushtag","tbl_tag");
  }

  // Deletes every row but keeps the tables and room_master_table. DELETE does not reset SQLite's
  // AUTOINCREMENT counters, so a table whose last id was 57 gives 58 to its next row.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below do blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through RoomDatabase rather than _db so Room's own transaction
      // handling runs. All seven deletes then commit or roll back together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_push`");
      _db.execSQL("DELETE FROM `tbl_userinfo`");
      _db.execSQL("DELETE FROM `tbl_file`");
      _db.execSQL("DELETE FROM `tbl_ackmiss`");
      _db.execSQL("DELETE FROM `tbl_ps`");
      _db.execSQL("DELETE FROM `tbl_pushtag`");
      _db.execSQL("DELETE FROM `tbl_tag`");
      // Marks success only after the last DELETE. If any statement throws, endTransaction rolls
      // back and no table is left half-cleared.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction closes on both success and failure.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log pages back into the main file before VACUUM
      // rebuilds it. The returned cursor is closed right away because only the side effect is
      // needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller wrapped this call in its own
      // transaction, the compaction is skipped and only the deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking. The unlocked read returns an existing instance cheaply. The check
  // repeated inside the lock stops two threads that both saw null from building two PushDaoImpl
  // objects, and the other accessors follow the same pattern.
  @Override
  public final PushDao pushDao() {
    if (_pushDao != null) {
      return _pushDao;
    } else {
      synchronized(this) {
        if(_pushDao == null) {
          _pushDao = new PushDaoImpl(this);
        }
        return _pushDao;
      }
    }
  }

  // Lazily creates UserInfoDaoImpl, locking on this, and returns the same instance on every call.
  @Override
  public final UserInfoDao userInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDaoImpl(this);
        }
        return _userInfoDao;
      }
    }
  }

  // Backs the fileDao accessor with MessageDaoImpl, stored in _fileDao.
  @Override
  public final MessageDao fileDao() {
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new MessageDaoImpl(this);
        }
        return _fileDao;
      }
    }
  }

  // Same lazy pattern for AckMissDaoImpl. All accessors share the lock on this, so first calls to
  // different DAOs briefly wait on each other.
  @Override
  public final AckMissDao ackMissDao() {
    if (_ackMissDao != null) {
      return _ackMissDao;
    } else {
      synchronized(this) {
        if(_ackMissDao == null) {
          _ackMissDao = new AckMissDaoImpl(this);
        }
        return _ackMissDao;
      }
    }
  }

  // Creates PushSurveyDaoImpl once and caches it in _pushSurveyDao.
  @Override
  public final PushSurveyDao pushSurveyDao() {
    if (_pushSurveyDao != null) {
      return _pushSurveyDao;
    } else {
      synchronized(this) {
        if(_pushSurveyDao == null) {
          _pushSurveyDao = new PushSurveyDaoImpl(this);
        }
        return _pushSurveyDao;
      }
    }
  }

  // Returns the cached PushTagDao_Impl, building it under the lock on the first call.
  @Override
  public final PushTagDao pushTagDao() {
    if (_pushTagDao != null) {
      return _pushTagDao;
    } else {
      synchronized(this) {
        if(_pushTagDao == null) {
          _pushTagDao = new PushTagDao_Impl(this);
        }
        return _pushTagDao;
      }
    }
  }

  // Last accessor: it builds TagDaoImpl once on first use and returns that instance afterward.
  @Override
  public final TagDao tagDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDaoImpl(this);
        }
        return _tagDao;
      }
    }
  }

}
