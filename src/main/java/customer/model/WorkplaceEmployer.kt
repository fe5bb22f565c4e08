package customer.model

public data class WorkplaceEmployer(val id: String, val preferences: MutableMap<String, String>) {
    // Updates this employer's preferences in place
    public fun withPreferences(updatedPrefs: Map<String, String>): WorkplaceEmployer {
        // Incoming values replace existing ones under the same key; the returned object is this
        // one.
        preferences.putAll(updatedPrefs)
        return this
    }
}
