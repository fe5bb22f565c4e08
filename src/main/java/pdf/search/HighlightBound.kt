/*
 * Pairs a page number with the match bounds on that page. toHighlights makes one Highlight per
 * bound, all in the given color, and empty bounds give an empty list.
 */
package pdf.search

import matching.MatchBounds
import highlight.Highlight
import document.PageRegion

internal data class HighlightBound(
    val pageNum: Int,
    val pageMatchBounds: MatchBounds,
) {
    fun toHighlights(highlightColor: Int): List<Highlight> {
        return pageMatchBounds.bounds.map { bound ->
            Highlight(PageRegion(pageNum, bound), highlightColor)
        }
    }
}
