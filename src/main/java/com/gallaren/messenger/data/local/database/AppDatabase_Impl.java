package com.gallaren.messenger.data.local.database;

import android.content.Context;
import android.database.Cursor;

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
import app.core.u131u26d;
import app.core.u17fu406;
import app.core.u19au4c0;
import app.core.u225;
import app.core.u445u1c3;
import app.core.u4c0u27e;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile and is set lazily, under the instance lock, in its accessor. Once a
  // field holds an instance, it is never replaced.
  private volatile PushTagDao _tagDao;

  private volatile MessageDao _pushDao;

  private volatile PushSurveyDao _ackMissDao;

  private volatile AckMissDao _pushTagDao;

  private volatile TagDao _userInfoDao;

  private volatile PushDao _fileDao;

  private volatile UserInfoDao _pushSurveyDao;

  @Override
  public final u225 ı(u445u1c3 configuration) {
    // Two hash strings follow the callback. The first is also written into room_master_table by
    // the create step, so both must change together whenever any table definition changes.
    final u131u26d _openCallback = new u131u26d(configuration, new u131u26d.If() {
      @Override
      public final void ι(u19au4c0 _db) {
        // Every CREATE here must agree, column for column, with the expected table built in Ι
        // below. A NOT NULL column such as message_date or message_price is flagged true there; if
        // the two disagree, validation fails even on a freshly created database.
        _db.ɩ("CREATE TABLE IF NOT EXISTS `tbl_push` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT, `siteurl` TEXT, `messagetype` TEXT, `channel` TEXT, `datetime` TEXT, `persianDate` TEXT, `was_read` TEXT, `smsNo` TEXT, `message_date` INTEGER NOT NULL, `message_price` INTEGER NOT NULL, `comment` TEXT)");
        _db.ɩ("CREATE TABLE IF NOT EXISTS `tbl_userinfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phonenumber` TEXT, `password` TEXT, `salt` BLOB, `simID` TEXT, `telNumber` TEXT, `IMEI` TEXT, `otpCode` TEXT, `smsStatus` TEXT, `keyEnDe` TEXT, `iv` TEXT, `appVersion` TEXT, `appVersion_Code` TEXT, `notify_messagetype` TEXT, `Has_Image` TEXT, `Has_Message` TEXT, `Has_OtherMessage` TEXT)");
        _db.ɩ("CREATE TABLE IF NOT EXISTS `tbl_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT, `datetime` TEXT, `persianDate` TEXT, `path` TEXT, `was_read` TEXT, `smsNo` TEXT, `extension` TEXT, `url` TEXT)");
        _db.ɩ("CREATE TABLE IF NOT EXISTS `tbl_ackmiss` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `smsNo` TEXT)");
        _db.ɩ("CREATE TABLE IF NOT EXISTS `tbl_ps` (`col1` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `col2` TEXT, `col3` TEXT, `col4` TEXT, `col5` TEXT, `col6` TEXT, `col7` TEXT, `col8` TEXT, `col9` INTEGER NOT NULL)");
        _db.ɩ("CREATE TABLE IF NOT EXISTS `tbl_pushtag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tagId` INTEGER NOT NULL, `pushId` INTEGER NOT NULL)");
        _db.ɩ("CREATE TABLE IF NOT EXISTS `tbl_tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tagDesc` TEXT, `tagColor` TEXT)");
        // IF NOT EXISTS makes re-running the create step harmless for this table, as for all the
        // tables above.
        _db.ɩ("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row key is fixed, so INSERT OR REPLACE always leaves a single row holding the
        // current identity hash.
        _db.ɩ("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a692578f5ea92b7ceff5edc9ffc1d96')");
      }

      @Override
      public final void ɩ(u19au4c0 _db) {
        // IF EXISTS lets the drop run on a database where some of the seven tables were never
        // created.
        _db.ɩ("DROP TABLE IF EXISTS `tbl_push`");
        _db.ɩ("DROP TABLE IF EXISTS `tbl_userinfo`");
        _db.ɩ("DROP TABLE IF EXISTS `tbl_file`");
        _db.ɩ("DROP TABLE IF EXISTS `tbl_ackmiss`");
        _db.ɩ("DROP TABLE IF EXISTS `tbl_ps`");
        _db.ɩ("DROP TABLE IF EXISTS `tbl_pushtag`");
        _db.ɩ("DROP TABLE IF EXISTS `tbl_tag`");
        if (AppDatabase_Impl.this.Ɩ != null) {
          // Each registered callback is only fetched; no hook is invoked on it.
          for (int _i = 0, _size = AppDatabase_Impl.this.Ɩ.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.Ɩ.get(_i);
          }
        }
      }

      @Override
      public final void ɩ() {
        if (AppDatabase_Impl.this.Ɩ != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.Ɩ.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.Ɩ.get(_i);
          }
        }
      }

      @Override
      public final void ı(u19au4c0 _db) {
        // The opened handle is stored on the instance before the base-class call that also
        // receives it.
        AppDatabase_Impl.this.Ι = _db;
        AppDatabase_Impl.this.ı(_db);
        if (AppDatabase_Impl.this.Ɩ != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.Ɩ.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.Ɩ.get(_i);
          }
        }
      }

      // Checks the seven tables in creation order and returns a failure result at the first
      // mismatch, with the expected and found shapes in the message. Only when every table matches
      // does it return true with a null message.
      @Override
      public final u131u26d.u1c3 Ι(u19au4c0 _db) {
        // Map capacity equals the column count, 12 for tbl_push. In each column entry the boolean
        // marks NOT NULL, and the following number is the primary key position: 1 for id, 0 for
        // every other column.
        final HashMap<String, u17fu406.u269> _columnsPush = new HashMap<String, u17fu406.u269>(12);
        _columnsPush.put("id", new u17fu406.u269("id", "INTEGER", true, 1, null, 1));
        _columnsPush.put("message", new u17fu406.u269("message", "TEXT", false, 0, null, 1));
        _columnsPush.put("siteurl", new u17fu406.u269("siteurl", "TEXT", false, 0, null, 1));
        _columnsPush.put("messagetype", new u17fu406.u269("messagetype", "TEXT", false, 0, null, 1));
        _columnsPush.put("channel", new u17fu406.u269("channel", "TEXT", false, 0, null, 1));
        _columnsPush.put("datetime", new u17fu406.u269("datetime", "TEXT", false, 0, null, 1));
        _columnsPush.put("persianDate", new u17fu406.u269("persianDate", "TEXT", false, 0, null, 1));
        _columnsPush.put("was_read", new u17fu406.u269("was_read", "TEXT", false, 0, null, 1));
        _columnsPush.put("smsNo", new u17fu406.u269("smsNo", "TEXT", false, 0, null, 1));
        _columnsPush.put("message_date", new u17fu406.u269("message_date", "INTEGER", true, 0, null, 1));
        _columnsPush.put("message_price", new u17fu406.u269("message_price", "INTEGER", true, 0, null, 1));
        _columnsPush.put("comment", new u17fu406.u269("comment", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are declared for tbl_push, and the same holds for every table
        // below.
        final HashSet<u17fu406.if_> _foreignKeysPush = new HashSet<u17fu406.if_>(0);
        final HashSet<u17fu406.u1c3> _indicesPush = new HashSet<u17fu406.u1c3>(0);
        final u17fu406 _infoPush = new u17fu406("tbl_push", _columnsPush, _foreignKeysPush, _indicesPush);
        // The found shape is read from the live database, using one reader each for columns,
        // foreign keys and indices, in the same argument order as the expected shape.
        final u17fu406 _existingPush = new u17fu406("tbl_push", u17fu406.ǃ(_db, "tbl_push"), u17fu406.Ι(_db, "tbl_push"), u17fu406.ɩ(_db, "tbl_push"));
        if (! _infoPush.equals(_existingPush)) {
          // The message names the table and its model class, so a failure points directly at the
          // entity whose definition drifted.
          return new u131u26d.u1c3(false, "tbl_push(com.gallaren.messenger.data.local.database.model.Push).\n"
                  + " Expected:\n" + _infoPush + "\n"
                  + " Found:\n" + _existingPush);
        }
        // Capacity 17 matches the 17 columns of tbl_userinfo; salt is the only BLOB column
        // anywhere in the schema.
        final HashMap<String, u17fu406.u269> _columnsUserinfo = new HashMap<String, u17fu406.u269>(17);
        _columnsUserinfo.put("id", new u17fu406.u269("id", "INTEGER", true, 1, null, 1));
        _columnsUserinfo.put("phonenumber", new u17fu406.u269("phonenumber", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("password", new u17fu406.u269("password", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("salt", new u17fu406.u269("salt", "BLOB", false, 0, null, 1));
        _columnsUserinfo.put("simID", new u17fu406.u269("simID", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("telNumber", new u17fu406.u269("telNumber", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("IMEI", new u17fu406.u269("IMEI", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("otpCode", new u17fu406.u269("otpCode", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("smsStatus", new u17fu406.u269("smsStatus", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("keyEnDe", new u17fu406.u269("keyEnDe", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("iv", new u17fu406.u269("iv", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("appVersion", new u17fu406.u269("appVersion", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("appVersion_Code", new u17fu406.u269("appVersion_Code", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("notify_messagetype", new u17fu406.u269("notify_messagetype", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("Has_Image", new u17fu406.u269("Has_Image", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("Has_Message", new u17fu406.u269("Has_Message", "TEXT", false, 0, null, 1));
        _columnsUserinfo.put("Has_OtherMessage", new u17fu406.u269("Has_OtherMessage", "TEXT", false, 0, null, 1));
        final HashSet<u17fu406.if_> _foreignKeysUserinfo = new HashSet<u17fu406.if_>(0);
        final HashSet<u17fu406.u1c3> _indicesUserinfo = new HashSet<u17fu406.u1c3>(0);
        final u17fu406 _infoUserinfo = new u17fu406("tbl_userinfo", _columnsUserinfo, _foreignKeysUserinfo, _indicesUserinfo);
        final u17fu406 _existingUserinfo = new u17fu406("tbl_userinfo", u17fu406.ǃ(_db, "tbl_userinfo"), u17fu406.Ι(_db, "tbl_userinfo"), u17fu406.ɩ(_db, "tbl_userinfo"));
        if (! _infoUserinfo.equals(_existingUserinfo)) {
          return new u131u26d.u1c3(false, "tbl_userinfo(com.gallaren.messenger.data.local.database.model.UserInfo).\n"
                  + " Expected:\n" + _infoUserinfo + "\n"
                  + " Found:\n" + _existingUserinfo);
        }
        final HashMap<String, u17fu406.u269> _columnsFile = new HashMap<String, u17fu406.u269>(9);
        _columnsFile.put("id", new u17fu406.u269("id", "INTEGER", true, 1, null, 1));
        _columnsFile.put("message", new u17fu406.u269("message", "TEXT", false, 0, null, 1));
        _columnsFile.put("datetime", new u17fu406.u269("datetime", "TEXT", false, 0, null, 1));
        _columnsFile.put("persianDate", new u17fu406.u269("persianDate", "TEXT", false, 0, null, 1));
        _columnsFile.put("path", new u17fu406.u269("path", "TEXT", false, 0, null, 1));
        _columnsFile.put("was_read", new u17fu406.u269("was_read", "TEXT", false, 0, null, 1));
        _columnsFile.put("smsNo", new u17fu406.u269("smsNo", "TEXT", false, 0, null, 1));
        _columnsFile.put("extension", new u17fu406.u269("extension", "TEXT", false, 0, null, 1));
        _columnsFile.put("url", new u17fu406.u269("url", "TEXT", false, 0, null, 1));
        final HashSet<u17fu406.if_> _foreignKeysFile = new HashSet<u17fu406.if_>(0);
        final HashSet<u17fu406.u1c3> _indicesFile = new HashSet<u17fu406.u1c3>(0);
        final u17fu406 _infoFile = new u17fu406("tbl_file", _columnsFile, _foreignKeysFile, _indicesFile);
        final u17fu406 _existingFile = new u17fu406("tbl_file", u17fu406.ǃ(_db, "tbl_file"), u17fu406.Ι(_db, "tbl_file"), u17fu406.ɩ(_db, "tbl_file"));
        if (! _infoFile.equals(_existingFile)) {
          return new u131u26d.u1c3(false, "tbl_file(com.gallaren.messenger.data.local.database.model.File).\n"
                  + " Expected:\n" + _infoFile + "\n"
                  + " Found:\n" + _existingFile);
        }
        final HashMap<String, u17fu406.u269> _columnsAckmiss = new HashMap<String, u17fu406.u269>(2);
        _columnsAckmiss.put("id", new u17fu406.u269("id", "INTEGER", true, 1, null, 1));
        _columnsAckmiss.put("smsNo", new u17fu406.u269("smsNo", "TEXT", false, 0, null, 1));
        final HashSet<u17fu406.if_> _foreignKeysAckmiss = new HashSet<u17fu406.if_>(0);
        final HashSet<u17fu406.u1c3> _indicesAckmiss = new HashSet<u17fu406.u1c3>(0);
        final u17fu406 _infoAckmiss = new u17fu406("tbl_ackmiss", _columnsAckmiss, _foreignKeysAckmiss, _indicesAckmiss);
        final u17fu406 _existingAckmiss = new u17fu406("tbl_ackmiss", u17fu406.ǃ(_db, "tbl_ackmiss"), u17fu406.Ι(_db, "tbl_ackmiss"), u17fu406.ɩ(_db, "tbl_ackmiss"));
        if (! _infoAckmiss.equals(_existingAckmiss)) {
          return new u131u26d.u1c3(false, "tbl_ackmiss(com.gallaren.messenger.data.local.database.model.AckMiss).\n"
                  + " Expected:\n" + _infoAckmiss + "\n"
                  + " Found:\n" + _existingAckmiss);
        }
        // tbl_ps uses generic column names. col1 is the autoincrement key, and col9 is its only
        // NOT NULL value column, matching the CREATE above.
        final HashMap<String, u17fu406.u269> _columnsPs = new HashMap<String, u17fu406.u269>(9);
        _columnsPs.put("col1", new u17fu406.u269("col1", "INTEGER", true, 1, null, 1));
        _columnsPs.put("col2", new u17fu406.u269("col2", "TEXT", false, 0, null, 1));
        _columnsPs.put("col3", new u17fu406.u269("col3", "TEXT", false, 0, null, 1));
        _columnsPs.put("col4", new u17fu406.u269("col4", "TEXT", false, 0, null, 1));
        _columnsPs.put("col5", new u17fu406.u269("col5", "TEXT", false, 0, null, 1));
        _columnsPs.put("col6", new u17fu406.u269("col6", "TEXT", false, 0, null, 1));
        _columnsPs.put("col7", new u17fu406.u269("col7", "TEXT", false, 0, null, 1));
        _columnsPs.put("col8", new u17fu406.u269("col8", "TEXT", false, 0, null, 1));
        _columnsPs.put("col9", new u17fu406.u269("col9", "INTEGER", true, 0, null, 1));
        final HashSet<u17fu406.if_> _foreignKeysPs = new HashSet<u17fu406.if_>(0);
        final HashSet<u17fu406.u1c3> _indicesPs = new HashSet<u17fu406.u1c3>(0);
        final u17fu406 _infoPs = new u17fu406("tbl_ps", _columnsPs, _foreignKeysPs, _indicesPs);
        final u17fu406 _existingPs = new u17fu406("tbl_ps", u17fu406.ǃ(_db, "tbl_ps"), u17fu406.Ι(_db, "tbl_ps"), u17fu406.ɩ(_db, "tbl_ps"));
        if (! _infoPs.equals(_existingPs)) {
          return new u131u26d.u1c3(false, "tbl_ps(com.gallaren.messenger.data.local.database.model.PushSurvey).\n"
                  + " Expected:\n" + _infoPs + "\n"
                  + " Found:\n" + _existingPs);
        }
        // tagId and pushId are NOT NULL integers with no foreign key declared, so nothing in the
        // schema itself ties them to rows in tbl_tag or tbl_push.
        final HashMap<String, u17fu406.u269> _columnsPushtag = new HashMap<String, u17fu406.u269>(3);
        _columnsPushtag.put("id", new u17fu406.u269("id", "INTEGER", true, 1, null, 1));
        _columnsPushtag.put("tagId", new u17fu406.u269("tagId", "INTEGER", true, 0, null, 1));
        _columnsPushtag.put("pushId", new u17fu406.u269("pushId", "INTEGER", true, 0, null, 1));
        final HashSet<u17fu406.if_> _foreignKeysPushtag = new HashSet<u17fu406.if_>(0);
        final HashSet<u17fu406.u1c3> _indicesPushtag = new HashSet<u17fu406.u1c3>(0);
        final u17fu406 _infoPushtag = new u17fu406("tbl_pushtag", _columnsPushtag, _foreignKeysPushtag, _indicesPushtag);
        final u17fu406 _existingPushtag = new u17fu406("tbl_pushtag", u17fu406.ǃ(_db, "tbl_pushtag"), u17fu406.Ι(_db, "tbl_pushtag"), u17fu406.ɩ(_db, "tbl_pushtag"));
        if (! _infoPushtag.equals(_existingPushtag)) {
          return new u131u26d.u1c3(false, "tbl_pushtag(com.gallaren.messenger.data.local.database.model.PushTag).\n"
                  + " Expected:\n" + _infoPushtag + "\n"
                  + " Found:\n" + _existingPushtag);
        }
        final HashMap<String, u17fu406.u269> _columnsTag = new HashMap<String, u17fu406.u269>(3);
        _columnsTag.put("id", new u17fu406.u269("id", "INTEGER", true, 1, null, 1));
        _columnsTag.put("tagDesc", new u17fu406.u269("tagDesc", "TEXT", false, 0, null, 1));
        _columnsTag.put("tagColor", new u17fu406.u269("tagColor", "TEXT", false, 0, null, 1));
        final HashSet<u17fu406.if_> _foreignKeysTag = new HashSet<u17fu406.if_>(0);
        final HashSet<u17fu406.u1c3> _indicesTag = new HashSet<u17fu406.u1c3>(0);
        final u17fu406 _infoTag = new u17fu406("tbl_tag", _columnsTag, _foreignKeysTag, _indicesTag);
        final u17fu406 _existingTag = new u17fu406("tbl_tag", u17fu406.ǃ(_db, "tbl_tag"), u17fu406.Ι(_db, "tbl_tag"), u17fu406.ɩ(_db, "tbl_tag"));
        if (! _infoTag.equals(_existingTag)) {
          return new u131u26d.u1c3(false, "tbl_tag(com.gallaren.messenger.data.local.database.model.Tag).\n"
                  + " Expected:\n" + _infoTag + "\n"
                  + " Found:\n" + _existingTag);
        }
        // Reached only after all seven comparisons succeed.
        return new u131u26d.u1c3(true, null);
      }

      @Override
      public final void ǃ(u19au4c0 _db) {
        // Drops the FTS content sync triggers found in the database.
        final List<String> _triggers = new ArrayList<>();
        // All trigger names are collected and the cursor is closed in finally before any DROP
        // runs, so sqlite_master is not altered while it is being read.
        final Cursor _cursor = _db.Ι("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Triggers without this prefix are left in place.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _db.ɩ("DROP TRIGGER IF EXISTS ".concat(_trigger));
          }
        }
      }
    }, "6a692578f5ea92b7ceff5edc9ffc1d96", "ef89721b53797f45dd317785b7457dc3");
    final Context _context = configuration.ɩ;
    final u225.if_.u1c3 _builder = new u225.if_.u1c3(_context);
    _builder.ι = configuration.ι;
    _builder.Ι = _openCallback;
    if (_builder.Ι == null) {
      throw new IllegalArgumentException("Must set a callback to create the configuration.");
    }
    // Either check aborts with IllegalArgumentException before any configuration object is built.
    if (_builder.ɩ == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final u225.if_ _sqliteConfig = new u225.if_(_builder.ɩ, _builder.ι, _builder.Ι);
    return configuration.Ι.ǃ(_sqliteConfig);
  }

  @Override
  public final u4c0u27e ι() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This list must name the same seven tables created above. The schema has no shadow tables or
    // views, so both maps are empty with capacity 0.
    return new u4c0u27e(this, _shadowTablesMap, _viewTables, "tbl_push","tbl_userinfo","tbl_file","tbl_ackmiss","tbl_ps","tbl_pushtag","tbl_tag");
  }

  // Double-checked locking: the unsynchronized read serves the common case, and the second null
  // check inside the lock stops two threads from each creating a DAO. The volatile field makes a
  // fully constructed instance visible to other threads. Every accessor below follows the same
  // pattern.
  @Override
  public final PushDao fileDao() {
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          // This accessor hands out PushDaoImpl even though it is named fileDao.
          _fileDao = new PushDaoImpl(this);
        }
        return _fileDao;
      }
    }
  }

  @Override
  public final UserInfoDao pushSurveyDao() {
    if (_pushSurveyDao != null) {
      return _pushSurveyDao;
    } else {
      synchronized(this) {
        if(_pushSurveyDao == null) {
          // Named pushSurveyDao, but it creates a UserInfoDaoImpl.
          _pushSurveyDao = new UserInfoDaoImpl(this);
        }
        return _pushSurveyDao;
      }
    }
  }

  @Override
  public final MessageDao pushDao() {
    if (_pushDao != null) {
      return _pushDao;
    } else {
      synchronized(this) {
        if(_pushDao == null) {
          // Named pushDao, but it creates a MessageDaoImpl.
          _pushDao = new MessageDaoImpl(this);
        }
        return _pushDao;
      }
    }
  }

  @Override
  public final AckMissDao pushTagDao() {
    if (_pushTagDao != null) {
      return _pushTagDao;
    } else {
      synchronized(this) {
        if(_pushTagDao == null) {
          // Named pushTagDao, but it creates an AckMissDaoImpl.
          _pushTagDao = new AckMissDaoImpl(this);
        }
        return _pushTagDao;
      }
    }
  }

  @Override
  public final PushSurveyDao ackMissDao() {
    if (_ackMissDao != null) {
      return _ackMissDao;
    } else {
      synchronized(this) {
        if(_ackMissDao == null) {
          // Named ackMissDao, but it creates a PushSurveyDaoImpl.
          _ackMissDao = new PushSurveyDaoImpl(this);
        }
        return _ackMissDao;
      }
    }
  }

  @Override
  public final PushTagDao tagDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          // Named tagDao, but it creates a PushTagDao_Impl.
          _tagDao = new PushTagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  @Override
  public final TagDao userInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          // Named userInfoDao, but it creates a TagDaoImpl.
          _userInfoDao = new TagDaoImpl(this);
        }
        return _userInfoDao;
      }
    }
  }

}
