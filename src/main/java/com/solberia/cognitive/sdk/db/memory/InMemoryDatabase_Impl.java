/*
 * Defines a Room database of three keyed tables for conversation responses, requests and
 * additional payloads, with no DAO. The open delegate creates, drops and validates the three
 * tables and stores the schema's identity hash in room_master_table, and onOpen starts the
 * invalidation tracker, which watches the same three tables. The three table names appear in
 * createAllTables, dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker,
 * and all of these lists have to change together when a table is added or renamed.
 */
package com.solberia.cognitive.sdk.db.memory;

import androidx.room.InvalidationTracker;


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
public final class InMemoryDatabase_Impl extends InMemoryDatabase {
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 2, and the first hash is the one written to room_master_table when the tables
    // are created.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "13f88640a7480d84177f95a83492ad74", "20e053fa5da07dec5cad8f9a0483b159") {
      @Override
      public void createAllTables(final SQLiteConnection connection) {
        // Each table pairs an INTEGER primary key named key with one NOT NULL TEXT column, so each
        // row holds a single text value per key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ConversationResponseWrapper` (`key` INTEGER NOT NULL, `response` TEXT NOT NULL, PRIMARY KEY(`key`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ConversationRequestWrapper` (`key` INTEGER NOT NULL, `request` TEXT NOT NULL, PRIMARY KEY(`key`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AdditionalConversationPayloadWrapper` (`key` INTEGER NOT NULL, `payloads` TEXT NOT NULL, PRIMARY KEY(`key`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 leaves a single identity row even if creation runs
        // again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13f88640a7480d84177f95a83492ad74')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection connection) {
        // Drops only the three entity tables, and room_master_table stays.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ConversationResponseWrapper`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ConversationRequestWrapper`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AdditionalConversationPayloadWrapper`");
      }

      @Override
      public void onCreate(final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(final SQLiteConnection connection) {
        // Hands the opened connection to the invalidation tracker.
        InMemoryDatabase_Impl.this.internalInitInvalidationTracker(connection);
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
        // Checks the three tables in creation order and returns at the first mismatch, so later
        // tables are never examined; if the request table differs while the response table
        // matches, only ConversationRequestWrapper is reported.
        final Map<String, TableInfo.Column> _columnsConversationResponseWrapper = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, type, not-null, primary-key position and default; key is at
        // primary-key position 1 and the text column at 0.
        _columnsConversationResponseWrapper.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
        _columnsConversationResponseWrapper.put("response", new TableInfo.Column("response", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationResponseWrapper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationResponseWrapper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationResponseWrapper = new TableInfo("ConversationResponseWrapper", _columnsConversationResponseWrapper, _foreignKeysConversationResponseWrapper, _indicesConversationResponseWrapper);
        final TableInfo _existingConversationResponseWrapper = TableInfo.read(connection, "ConversationResponseWrapper");
        // A table whose columns differ from the expected map, for instance one that lacks
        // response, fails with the expected and found descriptions side by side.
        if (!_infoConversationResponseWrapper.equals(_existingConversationResponseWrapper)) {
          return new RoomOpenDelegate.ValidationResult(false, "ConversationResponseWrapper(com.solberia.cognitive.sdk.db.wrappers.ConversationResponseWrapper).\n"
                  + " Expected:\n" + _infoConversationResponseWrapper + "\n"
                  + " Found:\n" + _existingConversationResponseWrapper);
        }
        // Same layout as the response table, with the text column named request.
        final Map<String, TableInfo.Column> _columnsConversationRequestWrapper = new HashMap<String, TableInfo.Column>(2);
        _columnsConversationRequestWrapper.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
        _columnsConversationRequestWrapper.put("request", new TableInfo.Column("request", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationRequestWrapper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationRequestWrapper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationRequestWrapper = new TableInfo("ConversationRequestWrapper", _columnsConversationRequestWrapper, _foreignKeysConversationRequestWrapper, _indicesConversationRequestWrapper);
        final TableInfo _existingConversationRequestWrapper = TableInfo.read(connection, "ConversationRequestWrapper");
        // Reached only after the response table matched.
        if (!_infoConversationRequestWrapper.equals(_existingConversationRequestWrapper)) {
          return new RoomOpenDelegate.ValidationResult(false, "ConversationRequestWrapper(com.solberia.cognitive.sdk.db.wrappers.ConversationRequestWrapper).\n"
                  + " Expected:\n" + _infoConversationRequestWrapper + "\n"
                  + " Found:\n" + _existingConversationRequestWrapper);
        }
        // Same layout again, with the text column named payloads.
        final Map<String, TableInfo.Column> _columnsAdditionalConversationPayloadWrapper = new HashMap<String, TableInfo.Column>(2);
        _columnsAdditionalConversationPayloadWrapper.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
        _columnsAdditionalConversationPayloadWrapper.put("payloads", new TableInfo.Column("payloads", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdditionalConversationPayloadWrapper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdditionalConversationPayloadWrapper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdditionalConversationPayloadWrapper = new TableInfo("AdditionalConversationPayloadWrapper", _columnsAdditionalConversationPayloadWrapper, _foreignKeysAdditionalConversationPayloadWrapper, _indicesAdditionalConversationPayloadWrapper);
        final TableInfo _existingAdditionalConversationPayloadWrapper = TableInfo.read(connection, "AdditionalConversationPayloadWrapper");
        // Reached only after both earlier tables matched, and the failure message names this table
        // alone.
        if (!_infoAdditionalConversationPayloadWrapper.equals(_existingAdditionalConversationPayloadWrapper)) {
          return new RoomOpenDelegate.ValidationResult(false, "AdditionalConversationPayloadWrapper(com.solberia.cognitive.sdk.db.wrappers.AdditionalConversationPayloadWrapper).\n"
                  + " Expected:\n" + _infoAdditionalConversationPayloadWrapper + "\n"
                  + " Found:\n" + _existingAdditionalConversationPayloadWrapper);
        }
        // All three tables matched, so the schema is accepted with no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Empties all three tables; false matches the empty foreign-key sets declared in the schema
    // check.
    super.performClear(false, "ConversationResponseWrapper", "ConversationRequestWrapper", "AdditionalConversationPayloadWrapper");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so the tracker watches exactly the three entity tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConversationResponseWrapper", "ConversationRequestWrapper", "AdditionalConversationPayloadWrapper");
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are defined, so an empty list is returned whatever specs are passed in.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Likewise, no auto-migration spec classes are required.
    final Set<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The database declares no DAO, so no converters are required.
    return _typeConvertersMap;
  }
}
