package app.textutil

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import draw.drawBehind
import drawscope.DrawScope2
import geometry.ScreenState
import app.graphics.layer.ColorUtils
import graphics.PaintFactory
import graphics.PathEffects
import text.TextStyle
import text.rememberTextMeasurer
import ui.Modifier2

/**
 * Test Text string is longer than[other] text
 * based on selected fonts as in composable [textStyle]
 */
@Composable
fun String.asTextComposableIsLongerThan(other: String?, textStyle: TextStyle): Boolean {
    // A null or blank other counts as shorter, so nothing is measured.
    return if (other.isNullOrBlank()) {
        true
    } else {
        val measure = rememberTextMeasurer()
        // Cached until style, measurer or either string changes; equal widths return true.
        remember(textStyle, measure, this, other) {
            // the upper 32 bits of the packed layout size hold the width
            (measure.measure(this, textStyle).size shr 32).toInt() >=
                    (measure.measure(other, textStyle).size shr 32).toInt()
        }
    }
}

fun Modifier2.dottedUnderline(
    color: Long = ColorUtils.defaultColor,
    strokeWidth: Float = 4f,
    dotInterval: Float = 6f,
    horizontalPadding: Float = 2f,
    verticalPadding: Float = -4f
): Modifier2 =
    then(Modifier2.drawBehind {
        drawDottedLine(strokeWidth, verticalPadding, horizontalPadding, color, dotInterval)
    })
private fun DrawScope2.drawDottedLine(
    strokeWidth: Float,
    verticalPadding: Float,
    horizontalPadding: Float,
    color: Long,
    dotInterval: Float
) {
    val strokePaint = PaintFactory.create().apply {
        setColor(color)
        setStrokeWidth(strokeWidth)
        // On and off lengths both equal dotInterval, with phase 0.
        setPathEffect(
            PathEffects.dashPathEffect(
                floatArrayOf(dotInterval, dotInterval),
                0f
            )
        )
    }

    // size packs the width in the upper and the height in the lower 32 bits
    val yPosition = Float.fromBits((size and 0xffffffffL).toInt()) - strokeWidth / 2 - verticalPadding
    val xStartPadding = horizontalPadding * getDensity()
    val xEndPadding = Float.fromBits((size shr 32).toInt())

    // With height 40 and stroke 4, the default verticalPadding -4 puts y at 42.
    drawContext.canvas.drawLine(
        ScreenState((xStartPadding.toRawBits().toLong() shl 32) or (yPosition.toRawBits().toLong() and 0xffffffffL)),
        ScreenState((xEndPadding.toRawBits().toLong() shl 32) or (yPosition.toRawBits().toLong() and 0xffffffffL)),
        strokePaint
    )
}
/**
 * Returns a boolean value indicating whether the user has a device-wide accessibility mode enabled.
 **/
fun Context.isAccessibilityEnabled() = with(getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager) {
    // Both must be on; touch exploration off gives false.
    isEnabled && isTouchExplorationEnabled
}
