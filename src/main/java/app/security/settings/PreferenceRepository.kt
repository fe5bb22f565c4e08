package app.security.settings

import app.preference2.PreferenceStore
import app.preference2.SuspendPreferenceStore
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import preference.PreferenceAccessor
import result2.Identifiable

/**
 * The registered preferences, read through suspending calls; a key nothing registered fails.
 */
class PreferenceRepository(private val store: PreferenceStore) : SuspendPreferenceStore {
    override fun getFeatures(): Set<Identifiable> = store.getFeatures()

    override suspend fun <T> getDelegate(identifier: PreferenceIdentifier<T>): Result<PreferenceAccessor<T>> =
        store.getDelegate(identifier)?.let { Result.success(it) }
            ?: Result.failure(NoSuchElementException("No preference registered for ${identifier.id}"))
}
