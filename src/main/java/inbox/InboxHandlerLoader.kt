/*
 * Loads the inbox UI handler by reflection and reports its module info, or an empty list when that
 * class cannot be loaded.
 */
package inbox

import com.moengage.core.internal.model.ModuleInfo
import sdk.logger.Logger

internal object InboxHandlerLoader {
    /**
     * The lookup runs once, on first use. A failure leaves the value null for good.
     */
    private val handler: InboxUiHandler? by lazy {
        try {
            Class.forName("com.moengage.inbox.ui.internal.InboxUIHandlerImpl")
                .newInstance() as? InboxUiHandler
        } catch (throwable: Throwable) {
            Logger.print(3) { "Core_InboxUIManager loadHandler() : InboxUI module not found" }
            null
        }
    }

    fun getModules(): List<ModuleInfo> = handler?.getModuleInfo().orEmpty()
}
