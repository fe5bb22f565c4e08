/*
 * Bundles the list of per-page highlight bounds with a current-position index.
 */
package pdf.search

internal data class HighlightData(
    val currentIndex: Int,
    val highlightBounds: List<HighlightBound>,
)
