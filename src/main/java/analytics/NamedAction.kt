package analytics

/**
 * An analytics action, reported under its name.
 */
interface NamedAction {
    val name: String
}
