package app.featuretoggle

import app.preference2.PreferenceStore
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import preference.PreferenceAccessor
import result2.Identifiable

/**
 * The sections and preferences the security center lists, in the order they are added.
 */
open class SecuritySectionRegistry : PreferenceStore {
    private val features = linkedSetOf<Identifiable>()
    private val preferences = mutableMapOf<PreferenceIdentifier<*>, PreferenceAccessor<*>>()

    fun addSection(section: Identifiable) {
        features += section
    }

    fun <T> addPreference(key: PreferenceIdentifier<T>, preference: PreferenceAccessor<T>) {
        features += key
        preferences[key] = preference
    }

    override fun getFeatures(): Set<Identifiable> = features

    @Suppress("UNCHECKED_CAST")
    override fun <T> getDelegate(key: PreferenceIdentifier<T>): PreferenceAccessor<T>? =
        preferences[key] as PreferenceAccessor<T>?
}
