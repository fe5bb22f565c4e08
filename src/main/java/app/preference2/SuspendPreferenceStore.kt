/*
 * Suspending preference lookup that returns the accessor wrapped in a kotlin Result rather than a
 * nullable value.
 */
package app.preference2

import com.solberia.security.center.domain.preference.PreferenceIdentifier
import preference.PreferenceAccessor
import result2.Identifiable

interface SuspendPreferenceStore {
    fun getFeatures(): Set<Identifiable>

    suspend fun <T> getDelegate(identifier: PreferenceIdentifier<T>): kotlin.Result<PreferenceAccessor<T>>
}
