package com.solberia.cognitive.sdk.db.memory;

import androidx.room.InvalidationTracker;

import data.config.EmptyAnnotationSource;
import dao.EmptyHandler;
import data.config.EmptyProvider;
import dao.Handler;
import data.config.Provider;
import data.config.Source;

import app.database2.u_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o4.m_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InMemoryDatabase_Impl extends InMemoryDatabase {
  @Override
  protected u_2 l() {
    // Schema version 2; the first hash must equal the one written into room_master_table below.
    final u_2 _openDelegate = new u_2(2, "13f88640a7480d84177f95a83492ad74", "2013318dbdef6b72e48c8a1c51490525") {
      @Override
      public void a(final t4.b_2 connection) {
        // Each of the three tables has an integer primary key and one NOT NULL TEXT column.
        t4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ConversationResponseWrapper` (`key` INTEGER NOT NULL, `response` TEXT NOT NULL, PRIMARY KEY(`key`))");
        t4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ConversationRequestWrapper` (`key` INTEGER NOT NULL, `request` TEXT NOT NULL, PRIMARY KEY(`key`))");
        t4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `AdditionalConversationPayloadWrapper` (`key` INTEGER NOT NULL, `payloads` TEXT NOT NULL, PRIMARY KEY(`key`))");
        t4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single fixed row with id 42 holds the identity hash; INSERT OR REPLACE keeps it at one
        // row.
        t4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13f88640a7480d84177f95a83492ad74')");
      }

      @Override
      public void b(final t4.b_2 connection) {
        // Drops all three tables, so every stored row is lost.
        t4.a_2.a(connection, "DROP TABLE IF EXISTS `ConversationResponseWrapper`");
        t4.a_2.a(connection, "DROP TABLE IF EXISTS `ConversationRequestWrapper`");
        t4.a_2.a(connection, "DROP TABLE IF EXISTS `AdditionalConversationPayloadWrapper`");
      }

      @Override
      public void f(final t4.b_2 connection) {
      }

      @Override
      public void g(final t4.b_2 connection) {
        InMemoryDatabase_Impl.this.B(connection);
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
        // These column definitions must mirror the CREATE TABLE statements above; changing one
        // side without the other makes validation fail.
        final Map<String, m_2.a_2> _columnsConversationResponseWrapper = new HashMap<String, m_2.a_2>(2);
        _columnsConversationResponseWrapper.put("key", new m_2.a_2("key", "INTEGER", true, 1, null, 1));
        _columnsConversationResponseWrapper.put("response", new m_2.a_2("response", "TEXT", true, 0, null, 1));
        final HashSet<m_2.c_2> _foreignKeysConversationResponseWrapper = new HashSet<m_2.c_2>(0);
        final HashSet<m_2.d_2> _indicesConversationResponseWrapper = new HashSet<m_2.d_2>(0);
        final m_2 _infoConversationResponseWrapper = new m_2("ConversationResponseWrapper", _columnsConversationResponseWrapper, _foreignKeysConversationResponseWrapper, _indicesConversationResponseWrapper);
        final m_2 _existingConversationResponseWrapper = m_2.a(connection, "ConversationResponseWrapper");
        // Returns on the first mismatched table, so the tables after it are not checked.
        if (!_infoConversationResponseWrapper.equals(_existingConversationResponseWrapper)) {
          return new u_2.a_2(false, "ConversationResponseWrapper(com.solberia.cognitive.sdk.db.wrappers.ConversationResponseWrapper).\n"
                  + " Expected:\n" + _infoConversationResponseWrapper + "\n"
                  + " Found:\n" + _existingConversationResponseWrapper);
        }
        // Same check for the request table.
        final Map<String, m_2.a_2> _columnsConversationRequestWrapper = new HashMap<String, m_2.a_2>(2);
        _columnsConversationRequestWrapper.put("key", new m_2.a_2("key", "INTEGER", true, 1, null, 1));
        _columnsConversationRequestWrapper.put("request", new m_2.a_2("request", "TEXT", true, 0, null, 1));
        final HashSet<m_2.c_2> _foreignKeysConversationRequestWrapper = new HashSet<m_2.c_2>(0);
        final HashSet<m_2.d_2> _indicesConversationRequestWrapper = new HashSet<m_2.d_2>(0);
        final m_2 _infoConversationRequestWrapper = new m_2("ConversationRequestWrapper", _columnsConversationRequestWrapper, _foreignKeysConversationRequestWrapper, _indicesConversationRequestWrapper);
        final m_2 _existingConversationRequestWrapper = m_2.a(connection, "ConversationRequestWrapper");
        if (!_infoConversationRequestWrapper.equals(_existingConversationRequestWrapper)) {
          return new u_2.a_2(false, "ConversationRequestWrapper(com.solberia.cognitive.sdk.db.wrappers.ConversationRequestWrapper).\n"
                  + " Expected:\n" + _infoConversationRequestWrapper + "\n"
                  + " Found:\n" + _existingConversationRequestWrapper);
        }
        // Same check for the payload table.
        final Map<String, m_2.a_2> _columnsAdditionalConversationPayloadWrapper = new HashMap<String, m_2.a_2>(2);
        _columnsAdditionalConversationPayloadWrapper.put("key", new m_2.a_2("key", "INTEGER", true, 1, null, 1));
        _columnsAdditionalConversationPayloadWrapper.put("payloads", new m_2.a_2("payloads", "TEXT", true, 0, null, 1));
        final HashSet<m_2.c_2> _foreignKeysAdditionalConversationPayloadWrapper = new HashSet<m_2.c_2>(0);
        final HashSet<m_2.d_2> _indicesAdditionalConversationPayloadWrapper = new HashSet<m_2.d_2>(0);
        final m_2 _infoAdditionalConversationPayloadWrapper = new m_2("AdditionalConversationPayloadWrapper", _columnsAdditionalConversationPayloadWrapper, _foreignKeysAdditionalConversationPayloadWrapper, _indicesAdditionalConversationPayloadWrapper);
        final m_2 _existingAdditionalConversationPayloadWrapper = m_2.a(connection, "AdditionalConversationPayloadWrapper");
        if (!_infoAdditionalConversationPayloadWrapper.equals(_existingAdditionalConversationPayloadWrapper)) {
          return new u_2.a_2(false, "AdditionalConversationPayloadWrapper(com.solberia.cognitive.sdk.db.wrappers.AdditionalConversationPayloadWrapper).\n"
                  + " Expected:\n" + _infoAdditionalConversationPayloadWrapper + "\n"
                  + " Found:\n" + _existingAdditionalConversationPayloadWrapper);
        }
        // Reached only when all three tables match.
        return new u_2.a_2(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker k() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table must be listed here to be observed; a new table left out here is never reported
    // as changed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConversationResponseWrapper", "ConversationRequestWrapper", "AdditionalConversationPayloadWrapper");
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
    // Each DAO type maps to the converters its implementation requires.
    _typeConvertersMap.put(Source.class, EmptyAnnotationSource.getRequiredConverters());
    _typeConvertersMap.put(Provider.class, EmptyProvider.getRequiredConverters());
    _typeConvertersMap.put(Handler.class, EmptyHandler.getRequiredConverters());
    return _typeConvertersMap;
  }
}
