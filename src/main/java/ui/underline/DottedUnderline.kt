/*
 * Adds a drawBehind modifier that draws a dashed line along the element's bottom edge, recomputing
 * pixel lengths from the Dp values on every draw.
 */
package ui.underline

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a dotted line along the bottom edge. Segments are [segmentWidth] long, the gaps are
 * stretched to fill the width, and the first and last segments are [firstLastWidth] long.
 */
fun Modifier.dottedUnderline(
    color: Color,
    strokeWidth: Dp = 2.dp,
    firstLastWidth: Dp = 2.dp,
    segmentWidth: Dp = 4.dp,
    gapWidth: Dp = 4.dp,
): Modifier = this.then(
    Modifier.drawBehind {
        drawDottedSegments(
            firstLastWidth = firstLastWidth,
            segmentWidth = segmentWidth,
            gapWidth = gapWidth,
            color = color,
            strokeWidth = strokeWidth,
        )
    },
)

private fun DrawScope.drawDottedSegments(
    firstLastWidth: Dp,
    segmentWidth: Dp,
    gapWidth: Dp,
    color: Color,
    strokeWidth: Dp,
) {
    val totalWidth = size.width
    val firstLastLen: Float = firstLastWidth.toPx()
    val segmentLen: Float = segmentWidth.toPx()
    val gapLen: Float = gapWidth.toPx()

    val cycle = segmentLen + gapLen
    // Fits as many segments as possible with at least gapLen between them, for example width
    // 100px, segment 4px and gap 4px give (100 + 4) / 8 = 13.
    val count = ((totalWidth + gapLen) / cycle).toInt()
    // Spreads the leftover width over the count - 1 gaps, (100 - 13 * 4) / 12 = 4px; with one
    // segment or none there is no gap to stretch, so gapLen is used.
    val fillers = if (count > 1)
        (totalWidth - (segmentLen * count)) / (count - 1)
    else
        gapLen
    var xOffset = 0f
    while (xOffset < totalWidth) {
        val isFirst = xOffset == 0f
        // A segment counts as last once a gap plus a full segment would reach the right edge.
        val isLast = xOffset + segmentLen + fillers >= totalWidth
        val startX = xOffset

        val strokeLen = when {
            isFirst || isLast -> firstLastLen
            else -> segmentLen
        }
        // Clamped so the final stroke never runs past the right edge.
        val endX = (xOffset + strokeLen).coerceAtMost(totalWidth)

        drawSegment(
            startX = startX,
            endX = endX,
            color = color,
            strokeWidth = strokeWidth,
        )
        xOffset = endX + fillers
    }
}

private fun DrawScope.drawSegment(
    startX: Float,
    endX: Float,
    color: Color,
    strokeWidth: Dp,
) = drawLine(
    color,
    Offset(startX, size.height),
    Offset(endX, size.height),
    strokeWidth.toPx(),
)
