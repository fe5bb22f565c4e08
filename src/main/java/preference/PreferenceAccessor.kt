package preference

import result2.Result2

/**
 * Minimal store view: await its entry, or apply a finished result.
 */
interface PreferenceAccessor<V> {
    suspend fun awaitEntry(): PreferenceEntry<V>

    suspend fun applyResult(completionResult: Result2<out V>)
}
