package db.migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * A migration class holds information regarding the start and end versions of a SQLite database
 * schema and necessary steps to migrate the database from one version to the other.
 */
abstract class Migration
/**
 * Creates a new migration between [startVersion] and [endVersion].
 *
 * @param startVersion The start version of the database.
 * @param endVersion   The end version of the database after this migration is applied.
 */
constructor(
    @JvmField
    var startVersion: Int,
    @JvmField
    var endVersion: Int
) {
    /**
     * Runs the necessary migrations on the database using the given connection.
     *
     * Connections that wrap a [SupportSQLiteDatabase] are passed on to [migrateDatabase];
     * any other connection requires this function to be overridden.
     */
    open fun migrateConnection(connection: SQLiteConnection) {
        // Only connections that wrap a SupportSQLiteDatabase have a database to hand to
        // migrateDatabase; any other connection fails here unless this function is overridden.
        if (connection !is SupportSQLiteConnection) {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                        "migrate(SQLiteConnection) function."
            )
        }
        // migrateDatabase throws by default too, so a subclass must override one of the two
        // functions.
        migrateDatabase(connection.db)
    }

    /**
     * Runs the necessary migrations on the database.
     *
     * @param db Database instance.
     */
    open fun migrateDatabase(db: SupportSQLiteDatabase) {
        // Reached only when neither migration function is overridden.
        throw NotImplementedError(
            "Migration functionality with a SupportSQLiteDatabase (without a provided " +
                    "SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }

}
