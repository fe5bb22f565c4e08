package ui.underline

import m1.m_2
import m2.i_2
import q1.k_2
import s1.e_2
import v1.f_2

/**
 * Draws a dotted line along the bottom edge. Segments are [segmentWidth] long, the gaps are
 * stretched to fill the width, and the first and last segments are [firstLastWidth] long.
 */
fun m_2.dottedUnderline(
    color: Long,
    strokeWidth: Float = i_2.h(2f),
    firstLastWidth: Float = i_2.h(2f),
    segmentWidth: Float = i_2.h(4f),
    gapWidth: Float = i_2.h(4f),
): m_2 = this.k(
    k_2.b(m_2.a_5) {
        it.drawDottedSegments(
            firstLastWidth = firstLastWidth,
            segmentWidth = segmentWidth,
            gapWidth = gapWidth,
            color = color,
            strokeWidth = strokeWidth,
        )
    },
)

private fun f_2.drawDottedSegments(
    firstLastWidth: Float,
    segmentWidth: Float,
    gapWidth: Float,
    color: Long,
    strokeWidth: Float,
) {
    val totalWidth = sizeWidth
    val firstLastLen: Float = H1(firstLastWidth)
    val segmentLen: Float = H1(segmentWidth)
    val gapLen: Float = H1(gapWidth)

    val cycle = segmentLen + gapLen
    // Fits one more gap than segments into the width: with width 100, segment 4 and gap 4, (100 +
    // 4) / 8 = 13 segments.
    val count = ((totalWidth + gapLen) / cycle).toInt()
    // Spreads the leftover width over count - 1 gaps: (100 - 13 * 4) / 12 = 4. With one segment or
    // none, the plain gap is kept.
    val fillers = if (count > 1)
        (totalWidth - (segmentLen * count)) / (count - 1)
    else
        gapLen
    var xOffset = 0f
    while (xOffset < totalWidth) {
        val isFirst = xOffset == 0f
        // A segment is last when one more segment plus its gap would reach the right edge.
        val isLast = xOffset + segmentLen + fillers >= totalWidth
        val startX = xOffset

        val strokeLen = when {
            isFirst || isLast -> firstLastLen
            else -> segmentLen
        }
        // Clamped so no stroke runs past the right edge; the loop ends once the offset reaches the
        // width.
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

private fun f_2.drawSegment(
    startX: Float,
    endX: Float,
    color: Long,
    strokeWidth: Float,
) = f_2.e1(
    this,
    color,
    offsetOf(startX, sizeHeight),
    offsetOf(endX, sizeHeight),
    H1(strokeWidth),
    0,
    null,
    0f,
    null,
    0,
    496,
    null,
)

// The size is packed as width in the high 32 bits and height in the low 32 bits.
private val f_2.sizeWidth: Float
    get() = Float.fromBits((b() shr 32).toInt())

private val f_2.sizeHeight: Float
    get() = Float.fromBits((b() and 0xffffffffL).toInt())

// Packs x into the high and y into the low 32 bits of an offset.
private fun offsetOf(x: Float, y: Float): Long =
    e_2.e((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
