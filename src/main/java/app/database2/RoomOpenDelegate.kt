/*
 * Declares seven abstract hooks, each taking a SqliteConnection, alongside a version number and
 * two identity hashes, and implements DatabaseCallbacks. Only onValidateSchema returns a value: a
 * ValidationResult that pairs a validity flag with a nullable expectedFoundMsg.
 */
package app.database2

import app.sqlite.SqliteConnection

public abstract class RoomOpenDelegate(
   public val version: Int,
   public val identityHash: String,
   public val legacyIdentityHash: String
) : DatabaseCallbacks {

   public abstract fun onCreate(connection: SqliteConnection)

   public abstract fun onOpen(connection: SqliteConnection)

   public abstract fun onPreMigrate(connection: SqliteConnection)

   public abstract fun onValidateSchema(connection: SqliteConnection): RoomOpenDelegate.ValidationResult

   public abstract fun onPostMigrate(connection: SqliteConnection)

   public abstract fun onDowngrade(connection: SqliteConnection)

   public abstract fun onUpgrade(connection: SqliteConnection)

   public class ValidationResult(
      @JvmField public val isValid: Boolean,
      @JvmField public val expectedFoundMsg: String?
   )
}
