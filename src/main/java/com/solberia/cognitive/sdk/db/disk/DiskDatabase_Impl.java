/*
 * Defines a Room database with one table, ConfigWrapper, and hands out its single DAO. getDao
 * lazily builds one ConfigDaoImpl_Impl that all callers share. The open delegate creates, drops
 * and validates the table and records the schema's identity hash, and onOpen then starts the
 * invalidation tracker, which watches the same table. The table name appears in the create, drop,
 * validate, clear and tracker code, so a new table has to be added to all of them together.
 */
package com.solberia.cognitive.sdk.db.disk;

import androidx.room.InvalidationTracker;

import dao.ConfigDaoImpl_Impl;
import data.config.UploadHandle;

import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


@SuppressWarnings({"unchecked", "deprecation"})
public final class DiskDatabase_Impl extends DiskDatabase {
  // Volatile so that threads on the unlocked fast path see a DAO published inside the lock fully
  // built.
  private volatile UploadHandle _configDao;

  @Override
  public UploadHandle getDao() {
    if (_configDao != null) {
      return _configDao;
    } else {
      // The second null check under the lock stops two threads that both saw null from building
      // two DAOs.
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDaoImpl_Impl(this);
        }
        return _configDao;
      }
    }
  }

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 3, and the first hash is the same one stored in room_master_table when the
    // tables are created.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "5e45b8bdfabc97bc5c1946a8b50e6308", "c4312f65b79dd0e64e5cd6f9a73df0d5") {
      @Override
      public void createAllTables(final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ConfigWrapper` (`key` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`key`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, so running table
        // creation again overwrites that row instead of adding a second one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e45b8bdfabc97bc5c1946a8b50e6308')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ConfigWrapper`");
      }

      @Override
      public void onCreate(final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(final SQLiteConnection connection) {
        DiskDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsConfigWrapper = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, type, not-null, primary-key position and default; key is at
        // position 1 and the other columns at 0, matching the PRIMARY KEY(`key`) clause in
        // createAllTables.
        _columnsConfigWrapper.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
        _columnsConfigWrapper.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1));
        _columnsConfigWrapper.put("config", new TableInfo.Column("config", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigWrapper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigWrapper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigWrapper = new TableInfo("ConfigWrapper", _columnsConfigWrapper, _foreignKeysConfigWrapper, _indicesConfigWrapper);
        final TableInfo _existingConfigWrapper = TableInfo.read(connection, "ConfigWrapper");
        // Any difference from the table read off the connection, such as a missing insertTime
        // column, fails validation and returns both descriptions so they can be compared.
        if (!_infoConfigWrapper.equals(_existingConfigWrapper)) {
          return new RoomOpenDelegate.ValidationResult(false, "ConfigWrapper(com.solberia.cognitive.sdk.db.wrappers.ConfigWrapper).\n"
                  + " Expected:\n" + _infoConfigWrapper + "\n"
                  + " Found:\n" + _existingConfigWrapper);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // false matches the empty foreign-key set declared for ConfigWrapper in the schema check.
    super.performClear(false, "ConfigWrapper");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so the tracker watches ConfigWrapper alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConfigWrapper");
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so this always returns an empty list, whatever specs are passed
    // in.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO type to the converter classes its implementation reports.
    _typeConvertersMap.put(UploadHandle.class, ConfigDaoImpl_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
