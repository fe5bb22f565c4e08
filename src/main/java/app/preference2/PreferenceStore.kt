/*
 * Lookup contract that lists features and returns a typed accessor per identifier, or null.
 */
package app.preference2

import com.solberia.security.center.domain.preference.PreferenceIdentifier
import preference.PreferenceAccessor
import result2.Identifiable

interface PreferenceStore {
    fun getFeatures(): Set<Identifiable>

    fun <T> getDelegate(key: PreferenceIdentifier<T>): PreferenceAccessor<T>?
}
