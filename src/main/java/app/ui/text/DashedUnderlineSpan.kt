/*
 * Draws a run of text in the paint's own style, then draws a dashed line of a fixed color just
 * below its baseline in place of a normal underline.
 */
package app.ui.text

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * The dash, gap and stroke widths are raw pixel values; the defaults give 10 px dashes separated
 * by 5 px gaps.
 */
class DashedUnderlineSpan(
    private val color: Int,
    private val dashWidth: Float = 10f,
    private val dashGap: Float = 5f,
    private val strokeWidth: Float = 2f,
) : ReplacementSpan() {
    /**
     * Reports only the measured width and leaves fm untouched, so the run takes the same
     * horizontal space as plain text.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int = paint.measureText(text, start, end).toInt()

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val width = paint.measureText(text, start, end)
        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        // The paint is shared with the rest of the line, so its settings are saved here and
        // restored after the dashes are drawn.
        val originalColor = paint.color
        val originalStyle = paint.style
        val originalPathEffect = paint.pathEffect
        val originalStroke = paint.strokeWidth

        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)

        // With the default stroke of 2, the line sits 4 px below the baseline y.
        val dashY = y + strokeWidth + 2
        canvas.drawLine(x, dashY.toFloat(), x + width, dashY.toFloat(), paint)

        paint.color = originalColor
        paint.style = originalStyle
        paint.pathEffect = originalPathEffect
        paint.strokeWidth = originalStroke
    }
}
