package app.preferences

/**
 * Boolean preferences of a feature, one [Preference] per [PreferenceKey].
 */
interface PreferenceStore {
    fun preference(key: PreferenceKey): Preference

    interface Preference {
        fun get(): Boolean
        fun set(value: Boolean)
    }
}
