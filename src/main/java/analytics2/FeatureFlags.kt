package analytics2

import Xj.f_2

interface FeatureFlags {
    fun contains(key: String): Boolean

    fun observe(key: String): f_2<Boolean>

    /**
     * A suspend function, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun put(key: String, value: Boolean, priority: Priority)
}
