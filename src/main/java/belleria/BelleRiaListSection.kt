package belleria

/**
 * Represents a collection of items that are units into a single section.
 * @param header The header situated on top of your list of items, which you pass into [items].
 * @param items The list of items that make up this section.
 * @param tooltip An optional tooltip for the section.
 * */
data class BelleRiaListSection(
    val header: String,
    val items: List<BelleRia>,
    val tooltip: BelleRiaTooltip? = null
)
