package com.solberia.cognitive.sdk.db.disk;

import androidx.room.InvalidationTracker;

import dao.ConfigDaoImpl_Impl;
import data.config.UploadHandle;

import app.database2.u_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o4.m_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DiskDatabase_Impl extends DiskDatabase {
  // Volatile so the unlocked read in getDao never sees a partly built DAO from another thread.
  private volatile UploadHandle _configDao;

  @Override
  public UploadHandle getDao() {
    // Skips the lock once the DAO exists; the second check under the lock means only one
    // ConfigDaoImpl_Impl is ever created.
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDaoImpl_Impl(this);
        }
        return _configDao;
      }
    }
  }

  @Override
  protected u_2 l() {
    // Schema version 3; the first hash must equal the one written into room_master_table below.
    final u_2 _openDelegate = new u_2(3, "5e45b8bdfabc97bc5c1946a8b50e6308", "c48acfb6e0a2cb1d068742e390e96c6c") {
      @Override
      public void a(final t4.b_2 connection) {
        // One row per integer key, and all three columns are NOT NULL.
        t4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ConfigWrapper` (`key` INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`key`))");
        t4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single fixed row with id 42 holds the identity hash; INSERT OR REPLACE keeps it at one
        // row.
        t4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e45b8bdfabc97bc5c1946a8b50e6308')");
      }

      @Override
      public void b(final t4.b_2 connection) {
        // Drops the only table, so every stored config row is lost.
        t4.a_2.a(connection, "DROP TABLE IF EXISTS `ConfigWrapper`");
      }

      @Override
      public void f(final t4.b_2 connection) {
      }

      @Override
      public void g(final t4.b_2 connection) {
        DiskDatabase_Impl.this.B(connection);
      }

      @Override
      public void h(final t4.b_2 connection) {
      }

      @Override
      public void i(final t4.b_2 connection) {
        o4.a_2.a(connection);
      }

      @Override
      public u_2.a_2 j(final t4.b_2 connection) {
        // These column definitions must mirror the CREATE TABLE above; changing one without the
        // other makes this check fail.
        final Map<String, m_2.a_2> _columnsConfigWrapper = new HashMap<String, m_2.a_2>(3);
        _columnsConfigWrapper.put("key", new m_2.a_2("key", "INTEGER", true, 1, null, 1));
        _columnsConfigWrapper.put("insertTime", new m_2.a_2("insertTime", "INTEGER", true, 0, null, 1));
        _columnsConfigWrapper.put("config", new m_2.a_2("config", "TEXT", true, 0, null, 1));
        final HashSet<m_2.c_2> _foreignKeysConfigWrapper = new HashSet<m_2.c_2>(0);
        final HashSet<m_2.d_2> _indicesConfigWrapper = new HashSet<m_2.d_2>(0);
        final m_2 _infoConfigWrapper = new m_2("ConfigWrapper", _columnsConfigWrapper, _foreignKeysConfigWrapper, _indicesConfigWrapper);
        final m_2 _existingConfigWrapper = m_2.a(connection, "ConfigWrapper");
        // On mismatch the result is false, with the expected and found schemas in the message.
        if (!_infoConfigWrapper.equals(_existingConfigWrapper)) {
          return new u_2.a_2(false, "ConfigWrapper(com.solberia.cognitive.sdk.db.wrappers.ConfigWrapper).\n"
                  + " Expected:\n" + _infoConfigWrapper + "\n"
                  + " Found:\n" + _existingConfigWrapper);
        }
        return new u_2.a_2(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker k() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only ConfigWrapper is observed for invalidation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConfigWrapper");
  }

  @Override
  public List<m4.a_2> n(final Map<Class<Object>, Object> autoMigrationSpecs) {
    // No auto-migrations are declared, so this is always empty.
    final List<m4.a_2> _autoMigrations = new ArrayList<m4.a_2>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<Object>> t() {
    final Set<Class<Object>> _requiredAutoMigrationSpecs = new HashSet<Class<Object>>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> w() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO type maps to the converters its implementation requires.
    _typeConvertersMap.put(UploadHandle.class, ConfigDaoImpl_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
