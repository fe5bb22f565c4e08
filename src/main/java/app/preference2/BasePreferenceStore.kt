/*
 * Keeps preference accessors keyed by identifier, plus a separate set of plain features, and
 * reports both together as the store's feature set.
 */
package app.preference2

import com.solberia.security.center.domain.preference.PreferenceIdentifier
import preference.PreferenceAccessor
import result2.Identifiable
import java.util.concurrent.ConcurrentHashMap

abstract class BasePreferenceStore : PreferenceStore {
    private val features = mutableSetOf<Identifiable>()
    private val delegates = ConcurrentHashMap<Identifiable, PreferenceAccessor<*>>()

    override fun getFeatures(): Set<Identifiable> {
        // Set union, so an identifier that is both registered and added as a feature appears once.
        return features.toSet() + delegates.keys.toSet()
    }

    /**
     * Returns null when no accessor is registered for the key; the generic cast is unchecked, so
     * it never fails here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getDelegate(key: PreferenceIdentifier<T>): PreferenceAccessor<T>? =
        delegates.get(key) as? PreferenceAccessor<T>

    open fun <T> register(key: PreferenceIdentifier<T>, delegate: PreferenceAccessor<T>) {
        delegates.put(key, delegate)
    }

    open fun addFeature(feature: Identifiable) {
        features.add(feature)
    }

    open fun unregister(key: PreferenceIdentifier<*>) {
        delegates.remove(key)
    }
}
