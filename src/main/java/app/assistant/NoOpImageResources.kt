/*
 * Default image lookup, returning a null resource id for every WelcomeKind.
 */
package app.assistant

object NoOpImageResources : (WelcomeKind) -> Int? {
    override fun invoke(resource: WelcomeKind): Int? {
        return null
    }
}
