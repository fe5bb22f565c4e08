/*
 * Implements InMemoryDatabase. An open delegate at schema version 1 creates, drops and validates
 * three tables: VaMessageWrapper, UserSession and FAMessageObjectWrapper. The invalidation tracker
 * and clearAllTables use the same three names. Each DAO object is built lazily on its first
 * request and then reused. onOpen hooks every opened connection into the invalidation tracker, so
 * table changes can reach observers.
 */
package com.solberia.fidelityassistant.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.messages.dao.FAMessageWrapperDao
import app.messages.dao.FAMessageWrapperDaoImpl
import app.messages.dao.VaMessageWrapperDao
import app.messages.dao.VaMessageWrapperDaoImpl
import kotlin.reflect.KClass

public class InMemoryDatabase_Impl : InMemoryDatabase() {
    /**
     * Built on the first userSessionDao call and reused afterwards. Kotlin's default lazy
     * initializes only once, even with concurrent callers.
     */
    private val _sessionDao = lazy {
        VaMessageWrapperDaoImpl(this)
    }

    private val _messageDao = lazy {
        FAMessageWrapperDaoImpl(this)
    }

    /**
     * Passes the schema version and two hash strings. createAllTables stores the first hash in
     * room_master_table, so the stored schema identity can be compared with this class on later
     * opens.
     */
    protected override fun createOpenDelegate() = object : RoomOpenDelegate(1,
            "0b4ce60fd7b6ef7f0e6099d5f41aa723", "4b4adb36e9b05a0e808c52537be7d73b") {
        public override fun createAllTables(connection: SQLiteConnection) {
            // Each table keys its rows on one NOT NULL integer column. The two message tables hold
            // their content in a single TEXT column named messages.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `VaMessageWrapper` (`index` INTEGER NOT NULL, `messages` TEXT NOT NULL, PRIMARY KEY(`index`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `UserSession` (`id` INTEGER NOT NULL, `isLastLoggedIn` INTEGER NOT NULL, `userIdentifier` TEXT NOT NULL, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `FAMessageObjectWrapper` (`index` INTEGER NOT NULL, `messages` TEXT NOT NULL, PRIMARY KEY(`index`))")
            // IF NOT EXISTS makes a repeated run harmless. INSERT OR REPLACE keeps one hash row at
            // the fixed id instead of adding a new row on each call.
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b4ce60fd7b6ef7f0e6099d5f41aa723')")
        }

        // Drops only the three entity tables and leaves room_master_table in place.
        public override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `VaMessageWrapper`")
            connection.execSQL("DROP TABLE IF EXISTS `UserSession`")
            connection.execSQL("DROP TABLE IF EXISTS `FAMessageObjectWrapper`")
        }

        public override fun onPreMigrate(connection: SQLiteConnection) {
            dropFtsSyncTriggers(connection)
        }

        // Registers this connection with the invalidation tracker created in
        // createInvalidationTracker, so that writes to the three tables can be reported.
        public override fun onOpen(connection: SQLiteConnection) {
            this@InMemoryDatabase_Impl.internalInitInvalidationTracker(connection)
        }

        // For each table in turn, builds the expected shape, reads the actual shape from the
        // connection and compares the two. The first mismatch returns false with an Expected/Found
        // message, and later tables are not checked. For example, if UserSession lacked
        // userIdentifier, VaMessageWrapper would pass and the method would return at the
        // UserSession check, leaving FAMessageObjectWrapper unchecked.
        public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
            val _columnsVaMessageWrapper: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
            // The Column arguments are: name, SQL type, the NOT NULL flag, the position in the
            // primary key, and no default value. The position is 1 for the sole key column and 0
            // for every other column.
            _columnsVaMessageWrapper.put("index", TableInfo.Column("index", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            _columnsVaMessageWrapper.put("messages", TableInfo.Column("messages", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
            // The expected table declares no foreign keys and no indices.
            val _foreignKeysVaMessageWrapper: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
            val _indicesVaMessageWrapper: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
            val _infoVaMessageWrapper: TableInfo = TableInfo("VaMessageWrapper", _columnsVaMessageWrapper,
                _foreignKeysVaMessageWrapper, _indicesVaMessageWrapper)
            val _existingVaMessageWrapper: TableInfo = TableInfo.read(connection, "VaMessageWrapper")
            if (!_infoVaMessageWrapper.equals(_existingVaMessageWrapper)) {
                // trimMargin removes everything up to and including each leading |, so each
                // message line starts at the entity name, "Expected" or "Found".
                return ValidationResult(false, """
                    |VaMessageWrapper(com.solberia.fidelityassistant.data.db.model.messages.VaMessageWrapper).
                    | Expected:
                    |${_infoVaMessageWrapper}
                    | Found:
                    |${_existingVaMessageWrapper}
                    """.trimMargin())
            }
            val _columnsUserSession: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
            _columnsUserSession.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            _columnsUserSession.put("isLastLoggedIn", TableInfo.Column("isLastLoggedIn", "INTEGER", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
            _columnsUserSession.put("userIdentifier", TableInfo.Column("userIdentifier", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
            val _foreignKeysUserSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
            val _indicesUserSession: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
            val _infoUserSession: TableInfo = TableInfo("UserSession", _columnsUserSession, _foreignKeysUserSession,
                _indicesUserSession)
            val _existingUserSession: TableInfo = TableInfo.read(connection, "UserSession")
            if (!_infoUserSession.equals(_existingUserSession)) {
                return ValidationResult(false, """
                    |UserSession(com.solberia.fidelityassistant.data.db.model.user.UserSession).
                    | Expected:
                    |${_infoUserSession}
                    | Found:
                    |${_existingUserSession}
                    """.trimMargin())
            }
            val _columnsFAMessageObjectWrapper: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
            _columnsFAMessageObjectWrapper.put("index", TableInfo.Column("index", "INTEGER", true, 1, null,
                TableInfo.CREATED_FROM_ENTITY))
            _columnsFAMessageObjectWrapper.put("messages", TableInfo.Column("messages", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
            val _foreignKeysFAMessageObjectWrapper: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
            val _indicesFAMessageObjectWrapper: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
            val _infoFAMessageObjectWrapper: TableInfo = TableInfo("FAMessageObjectWrapper", _columnsFAMessageObjectWrapper,
                _foreignKeysFAMessageObjectWrapper, _indicesFAMessageObjectWrapper)
            val _existingFAMessageObjectWrapper: TableInfo = TableInfo.read(connection,
                "FAMessageObjectWrapper")
            if (!_infoFAMessageObjectWrapper.equals(_existingFAMessageObjectWrapper)) {
                return ValidationResult(false, """
                    |FAMessageObjectWrapper(com.solberia.fidelityassistant.data.db.model.messages.FAMessageObjectWrapper).
                    | Expected:
                    |${_infoFAMessageObjectWrapper}
                    | Found:
                    |${_existingFAMessageObjectWrapper}
                    """.trimMargin())
            }
            // Reached only when all three tables matched their expected shape.
            return ValidationResult(true, null)
        }

        // No extra work follows creation or migration, so this hook and onPostMigrate are empty.
        public override fun onCreate(connection: SQLiteConnection) {
        }

        public override fun onPostMigrate(connection: SQLiteConnection) {
        }
    }

    /**
     * No shadow tables or views are registered, so the tracker observes only the three named
     * tables.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker  {
        val shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
        val viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, shadowTablesMap, viewTables, "VaMessageWrapper",
            "UserSession", "FAMessageObjectWrapper")
    }

    /**
     * No auto-migrations are declared, so both the required spec set and the migration list are
     * empty.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>>  {
        return mutableSetOf()
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration>  {
        return mutableListOf()
    }

    /**
     * Maps each DAO interface to the type-converter classes its implementation reports needing, so
     * the database knows which converters each DAO depends on.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>>  {
        val _result: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _result.put(FAMessageWrapperDao::class, FAMessageWrapperDaoImpl.getRequiredTypeConverters())
        _result.put(VaMessageWrapperDao::class, VaMessageWrapperDaoImpl.getRequiredTypeConverters())
        return _result
    }

    public override fun clearAllTables() {
        // The false flag says no foreign keys must be handled while clearing. Rows are deleted
        // from all three tables, but the tables themselves remain.
        super.performClear(false, "VaMessageWrapper", "UserSession", "FAMessageObjectWrapper")
    }

    /**
     * Both accessors return the lazily built DAO, so repeated calls share one object per database
     * instance.
     */
    public override fun userSessionDao(): VaMessageWrapperDao = _sessionDao.value

    public override fun messageDao(): FAMessageWrapperDao = _messageDao.value
}
