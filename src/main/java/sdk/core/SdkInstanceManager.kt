/*
 * Keeps a registry of SDK instances keyed by app id, with at most one of them marked as the
 * default. Registration goes through addInstanceIfPossible under a lock, while lookups read the
 * concurrent map without locking. Registering a new default replaces the previous default's map
 * entry.
 */
package sdk.core

import core.logger.Logger
import core.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

internal object SdkInstanceManager {

    private var defaultSdkInstance: SdkInstance? = null

    val instanceMap: MutableMap<String, SdkInstance> = ConcurrentHashMap()

    val defaultInstance: SdkInstance?
        get() = defaultSdkInstance

    private val lock = Any()

    private fun hasCapacity() = instanceMap.size < 5

    fun addInstanceIfPossible(sdkInstance: SdkInstance) = synchronized(lock) {
        Logger.print { "Core_SdkInstanceManager addInstanceIfPossible() Current Instance Count: ${instanceMap.size}" }
        Logger.print { "Core_SdkInstanceManager addInstanceIfPossible() Is default instance initialised? ${defaultInstance != null}" }
        Logger.print { "Core_SdkInstanceManager addInstanceIfPossible() Is incoming instance default? ${sdkInstance.config.isDefaultInstance}" }

        val hasCapacity = hasCapacity()
        // Capacity is checked before any old default is removed, so with five entries a new
        // default is refused as well.
        return@synchronized if(hasCapacity) {
            if(sdkInstance.config.isDefaultInstance) {
                defaultSdkInstance?.let {
                    instanceMap.remove(defaultSdkInstance?.config?.appId)
                }
                defaultSdkInstance = sdkInstance
            }

            // Reusing an app id overwrites its existing entry.
            instanceMap[sdkInstance.config.appId] = sdkInstance
            true
        } else {
            Logger.print { "Core_SdkInstanceManager addInstanceIfPossible() Ignoring instance max limit reached." }
            false
        }
    }

    fun getInstance(appId: String): SdkInstance? = instanceMap[appId]

    fun getInstanceOrDefault(appId: String?): SdkInstance? {
        // A non-null app id that is not registered yields null and does not fall back to the
        // default.
        return if(appId != null) {
            getInstance(appId)
        } else {
            return defaultSdkInstance
        }
    }
}
