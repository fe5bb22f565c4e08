/*
 * Boolean flags that can be checked, observed as a flow, and set with a Priority.
 */
package analytics2

import kotlinx.coroutines.flow.Flow

interface FeatureFlags {
    fun contains(key: String): Boolean

    fun observe(key: String): Flow<Boolean>

    suspend fun put(key: String, value: Boolean, priority: Priority)
}
