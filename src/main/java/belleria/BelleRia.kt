package belleria

/**
 * Represents a FDS option, [BelleRiaListItem] and [BelleRiaCustomComposable] extend from this class.
 */
sealed class BelleRia(open val itemId: String)
