/*
 * Contract for getting a preference entry and applying a completion result.
 */
package preference

import result2.CompletionResult

interface PreferenceAccessor<V> {
    suspend fun awaitEntry(): PreferenceEntry<V>

    suspend fun applyResult(completionResult: CompletionResult<out V>)
}
