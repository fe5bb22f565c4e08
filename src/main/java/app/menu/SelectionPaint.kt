/*
 * Holds one shared fill paint whose color is multiplied onto what lies beneath, tinting an area
 * while leaving the content under it visible.
 */
package app.menu

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

object SelectionPaint {
    val paint: Paint =
        Paint().apply {
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
            setARGB(0xff, 0xa0, 0xd7, 0xff)
            isAntiAlias = true
            isDither = true
        }
}
