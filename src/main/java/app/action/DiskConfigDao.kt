package app.action

import app.config.cache.ConfigWrapper

/**
 * The on-disk store of the SDK's client configuration: handle stores a configuration, execute
 * clears them.
 */
interface DiskConfigDao : SuspendAction {
    suspend fun clearAll()

    suspend fun insert(wrapper: ConfigWrapper)
}
