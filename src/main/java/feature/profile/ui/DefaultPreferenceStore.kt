package feature.profile.ui

import app.preferences.PreferenceKey
import app.preferences.PreferenceStore
import java.util.concurrent.ConcurrentHashMap

/**
 * The profile's preferences when the config brings no store: kept for the life of the process, off until set.
 */
fun defaultPreferenceStore(): PreferenceStore = object : PreferenceStore {
    private val values = ConcurrentHashMap<String, Boolean>()

    override fun preference(key: PreferenceKey) = object : PreferenceStore.Preference {
        override fun get(): Boolean = values[key.name] ?: false
        override fun set(value: Boolean) {
            values[key.name] = value
        }
    }
}
