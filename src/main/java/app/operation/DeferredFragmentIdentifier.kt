package app.operation

/**
 * Identifies a deferred fragment by its path and optional label.
 */
data class DeferredFragmentIdentifier(
    val path: List<Any>,
    val label: String?,
)
