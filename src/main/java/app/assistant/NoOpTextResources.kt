package app.assistant

/**
 * Default text lookup; returns null for every resource, never a string.
 */
object NoOpTextResources : (TextResource) -> String? {
    override fun invoke(resource: TextResource): String? {
        return null
    }
}
