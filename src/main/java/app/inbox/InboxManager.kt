/*
 * Holds at most one InboxHandler, created when the object is first accessed, and forwards
 * clear-data, database-migration and module-info calls to it. If the implementation class cannot
 * be loaded, the handler stays null. In that case each forwarding call does nothing, and
 * getModuleInfo returns an empty list.
 */
package app.inbox

import sdk.logger.Logger
import sdk.model.SdkInstance
import android.content.Context
import com.moengage.core.internal.model.ModuleInfo
import sdk.storage.DatabaseAdapter

internal object InboxManager {

    private var inboxHandler: InboxHandler? = null

    init {
        loadInAppHandler()
    }

    fun clearData(context: Context, sdkInstance: SdkInstance) {
        inboxHandler?.clearData(context, sdkInstance)
    }

    fun onDatabaseMigration(
        context: Context, unencryptedSdkInstance: SdkInstance, encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DatabaseAdapter, encryptedDbAdapter: DatabaseAdapter
    ) {
        inboxHandler?.onDatabaseMigration(
            context,
            unencryptedSdkInstance,
            encryptedSdkInstance,
            unencryptedDbAdapter,
            encryptedDbAdapter
        )
    }

    fun getModuleInfo(): List<ModuleInfo> {
        return inboxHandler?.getModuleInfo() ?: emptyList()
    }

    // The inbox module is optional; its handler is loaded reflectively when present.
    private fun loadInAppHandler() {
        try {
            // Catching Throwable covers both a missing class and a failed cast, so initialization
            // continues and only a log line records the failure. newInstance needs an accessible
            // no-argument constructor.
            inboxHandler = Class.forName("com.moengage.inbox.core.internal.InboxHandlerImpl").newInstance() as InboxHandler
        } catch (e: Throwable) {
            Logger.print { "Core_InboxManager loadInAppHandler() : Inbox Module not present " }
        }
    }
}
