/*
 * Clips a bitmap to a rounded rectangle and strokes a border along its edge. The corner radius and
 * stroke width come from BorderSpec, multiplied by densityScale. c returns the drawn result and
 * ignores pool, outWidth and outHeight. b writes nothing to the digest.
 */
package image.border

import R5.d_2
import X5.f_2
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import inapp.html.toColorInt
import inapp.model.BorderSpec
import java.security.MessageDigest

internal class RoundedBorderTransformation(
    private val border: BorderSpec?,
    private val densityScale: Float
) : f_2() {

    override fun c(
        pool: d_2,
        bitmap: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return bitmap.drawRoundedBorder(border, densityScale)
    }

    override fun b(messageDigest: MessageDigest) {}
}

/**
 * Draws a white rounded rectangle as a mask, paints the source through it with SRC_IN, then
 * strokes the border with the same paint. A null border gives radius 0, width 0 and a transparent
 * color. For example, a radius of 8 at scale 2.0 gives 16-pixel corners.
 */
private fun Bitmap.drawRoundedBorder(border: BorderSpec?, densityScale: Float): Bitmap {
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val radius = (border?.radius ?: 0.0) * densityScale
    val strokePadding = (border?.width ?: 0.0) * densityScale

    val updatedBitmap = Paint()
    val rect = Rect(0, 0, width, height)
    val rectF = RectF(rect)

    updatedBitmap.isAntiAlias = true
    updatedBitmap.color = Color.WHITE
    updatedBitmap.style = Paint.Style.FILL

    canvas.drawARGB(0, 0, 0, 0)
    canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), updatedBitmap)
    // The mode is set only after the mask is drawn, so the source keeps just the pixels where the
    // mask is opaque.
    updatedBitmap.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, updatedBitmap)

    updatedBitmap.color = border?.color?.toColorInt() ?: 0
    updatedBitmap.style = Paint.Style.STROKE
    updatedBitmap.strokeWidth = strokePadding.toFloat()
    // The stroke is centred on the bitmap's edges, so half of its width falls outside the canvas.
    canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), updatedBitmap)

    return output
}
