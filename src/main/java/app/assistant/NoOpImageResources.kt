package app.assistant

/**
 * Default image lookup; returns null for every resource, never an id.
 */
object NoOpImageResources : (ImageResource) -> Int? {
    override fun invoke(resource: ImageResource): Int? {
        return null
    }
}
