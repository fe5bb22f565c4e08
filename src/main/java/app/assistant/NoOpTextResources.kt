/*
 * Default text lookup, returning a null string for every MessageKind.
 */
package app.assistant

object NoOpTextResources : (MessageKind) -> String? {
    override fun invoke(resource: MessageKind): String? {
        return null
    }
}
