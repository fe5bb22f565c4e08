/*
 * Compares the rendered widths of two strings, draws a dashed underline behind a modifier's
 * content, and reports whether touch exploration is on. The underline modifier hands each draw
 * pass to a private helper that draws on the native canvas.
 */
package app.textutil

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer

/**
 * Test Text string is longer than[other] text
 * based on selected fonts as in composable [textStyle]
 */
@Composable
fun String.asTextComposableIsLongerThan(other: String?, textStyle: TextStyle): Boolean {
    // A null or blank other counts as shorter, so the receiver wins without being measured.
    return if (other.isNullOrBlank()) {
        true
    } else {
        val measure = rememberTextMeasurer()
        // Keyed on style, measurer and both strings, so measuring only reruns when one of them
        // changes; equal widths count as longer.
        remember(textStyle, measure, this, other) {
            measure.measure(this, textStyle).size.width >=
                    measure.measure(other, textStyle).size.width
        }
    }
}

fun Modifier.dottedUnderline(
    color: Long = Color.Black.value.toLong(),
    strokeWidth: Float = 4f,
    dotInterval: Float = 6f,
    horizontalPadding: Float = 2f,
    verticalPadding: Float = -4f
): Modifier =
    then(Modifier.drawBehind {
        drawDottedLine(strokeWidth, verticalPadding, horizontalPadding, color, dotInterval)
    })
private fun DrawScope.drawDottedLine(
    strokeWidth: Float,
    verticalPadding: Float,
    horizontalPadding: Float,
    color: Long,
    dotInterval: Float
) {
    val strokePaint = Paint().apply {
        setColor(color)
        setStrokeWidth(strokeWidth)
        setPathEffect(
            DashPathEffect(
                floatArrayOf(dotInterval, dotInterval),
                0f
            )
        )
    }

    // With height 40, stroke width 4 and the default padding of -4, y is 40 - 2 + 4 = 42, so the
    // negative padding moves the line lower.
    val yPosition = size.height - strokeWidth / 2 - verticalPadding
    // Only the start inset is scaled by density; the line runs to the full width.
    val xStartPadding = horizontalPadding * density
    val xEndPadding = size.width

    drawContext.canvas.nativeCanvas.drawLine(xStartPadding, yPosition, xEndPadding, yPosition, strokePaint)
}
/**
 * Returns a boolean value indicating whether the user has a device-wide accessibility mode enabled.
 **/
fun Context.isAccessibilityEnabled() = with(getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager) {
    // True only when the service is enabled and touch exploration is also on.
    isEnabled && isTouchExplorationEnabled
}
