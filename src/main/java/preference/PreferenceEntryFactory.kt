/*
 * Builds a preference entry for an identifier, starting from a default value.
 */
package preference

import com.solberia.security.center.domain.preference.PreferenceIdentifier

interface PreferenceEntryFactory {

    fun <T> createEntry(identifier: PreferenceIdentifier<T>, defaultValue: T): PreferenceEntry<T>

}
