/*
 * Module hook called during a database migration with the Android context and both the unencrypted
 * and encrypted SDK instance and database adapter pairs.
 */
package app.trigger

import android.content.Context
import sdk.storage.DatabaseAdapter
import sdk.model.SdkInstance
import sdk.core.SdkModuleProvider

internal interface TriggerEvaluatorHandler : SdkModuleProvider {
    fun onDatabaseMigration(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DatabaseAdapter,
        encryptedDbAdapter: DatabaseAdapter
    )
}
