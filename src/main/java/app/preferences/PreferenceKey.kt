package app.preferences

/**
 * The name a preference is stored under.
 */
sealed class PreferenceKey(val name: String) {
    class PrefKey(name: String) : PreferenceKey(name)
}
