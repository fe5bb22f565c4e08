package app.locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PreferenceStore {

    companion object {

        /**
         * In-memory, reactive copy of the preference entries, keyed by [PreferenceKey.key].
         *
         * Starts empty; values are added through [putValue].
         */
        private val configFlow = MutableStateFlow<Map<String, String>>(emptyMap())

        private var config: Map<String, String>
            get() = configFlow.value
            set(value) {
                configFlow.value = value
            }

        /**
         * Read-only view of the preference entries, keyed by [PreferenceKey.key].
         */
        val configState: StateFlow<Map<String, String>>
            get() = configFlow

        /**
         * Resolves the current value for a preference, falling back to its
         * default when nothing has been stored.
         */
        fun getPreference(preference: PreferenceKey): String =
            getStoredValue(preference.key) ?: preference.defaultValue

        /**
         * Returns null only when the name was never put; a stored empty string comes back as is.
         */
        fun getStoredValue(name: String): String? = config[name]

        /**
         * Updates the preferences store with a new value
         */
        fun putValue(name: String, value: String) {
            // A new map is built instead of mutating in place so the StateFlow gets a new value.
            // Putting an equal value again produces an equal map, which StateFlow does not
            // re-emit.
            config = config.toMutableMap().apply {
                this[name] = value
            }
        }
    }
}
