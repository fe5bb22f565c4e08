/*
 * Caches one DebuggerInstance per app id from the SDK instance's config, each wrapping a
 * DebuggerImpl built with the context of the first caller for that id.
 */
package debugger

import android.content.Context
import debugger.instance.DebuggerInstance
import debugger2.DebuggerImpl
import sdk.core.SdkInstance
import java.util.concurrent.ConcurrentHashMap

internal object DebuggerInstanceRegistry {

    private val instances: MutableMap<String, DebuggerInstance> = ConcurrentHashMap()

    fun getInstance(context: Context, sdkInstance: SdkInstance): DebuggerInstance {
        // Reads without locking first, then rechecks under the lock, so concurrent first calls for
        // one app id create only one instance.
        return instances[sdkInstance.instanceConfig.appId] ?: synchronized(instances) {
            val instance = instances[sdkInstance.instanceConfig.appId]
                ?: DebuggerInstance(DebuggerImpl(context, sdkInstance))
            instances[sdkInstance.instanceConfig.appId] = instance
            instance
        }
    }
}
