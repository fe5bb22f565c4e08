/*
 * Contract for an optional inbox module, letting core code clear that module's stored data and
 * hand it both unencrypted and encrypted SDK instances and database adapters during a migration.
 */
package app.inbox

import sdk.model.SdkInstance
import android.content.Context
import sdk.storage.DatabaseAdapter
import sdk.core.SdkModuleProvider

public interface InboxHandler : SdkModuleProvider {
  public fun clearData(context: Context, sdkInstance: SdkInstance)

  public fun onDatabaseMigration(
    context: Context,
    unencryptedSdkInstance: SdkInstance,
    encryptedSdkInstance: SdkInstance,
    unencryptedDbAdapter: DatabaseAdapter,
    encryptedDbAdapter: DatabaseAdapter
  )
}
