/*
 * Rotates a drawable inside a wrapper that swaps its width and height, and renders any drawable
 * into a bitmap of a chosen size. getRotatedDrawable returns a LayerDrawable whose draw changes
 * the canvas around the wrapped drawable's bounds. drawableToBitmap sets the drawable's bounds and
 * draws it onto a new ARGB_8888 canvas, or returns a BitmapDrawable's own bitmap when its size
 * already matches.
 */
package com.lanlazo.misnap.workflow.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

object DrawableUtil {

    /**
     * Wraps [drawable] in a layer that draws it rotated by [rotation] degrees and swaps its
     * intrinsic width and height.
     *
     * ColorDrawable and GradientDrawable are drawn without rotation.
     */
    @JvmOverloads
    @JvmStatic
    fun getRotatedDrawable(drawable: Drawable, rotation: Float = -90f): Drawable {
        return object : LayerDrawable(arrayOf<Drawable>(drawable)) {
            /**
             * Both ratios are computed once, when the wrapper is created, so later changes to the
             * wrapped drawable's intrinsic size are not picked up; a 100x200 drawable gives
             * ratioWidth 0.5 and ratioHeight 2.0, and the wrapper reports 200x100.
             */
            private val ratioWidth = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
            private val ratioHeight = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth

            override fun getIntrinsicWidth(): Int {
                return drawable.intrinsicHeight
            }

            override fun getIntrinsicHeight(): Int {
                return drawable.intrinsicWidth
            }

            override fun draw(canvas: Canvas) {
                if (drawable is ColorDrawable || drawable is GradientDrawable) {
                    super.draw(canvas)
                } else {
                    // save and restore bracket the scale, rotate and translate so that none of
                    // them carry over to anything drawn on this canvas afterwards.
                    canvas.save()
                    val width = drawable.bounds.width().toFloat()
                    val height = drawable.bounds.height().toFloat()
                    canvas.scale(ratioHeight, ratioWidth)
                    canvas.rotate(rotation, width / 2, height / 2)
                    // With 200x100 bounds and the ratios above, dx is (200 - 0.5 * 200) / 2 = 50
                    // and dy is (100 - 2 * 100) / 2 = -50.
                    val dx = (width - ratioWidth * width) / 2
                    val dy = (height - ratioHeight * height) / 2
                    // A zero or positive rotation shifts by (dx, -dy) and a negative one by (-dx,
                    // dy), so the two turning directions get opposite offsets.
                    if (rotation >= 0) {
                        canvas.translate(dx, -dy)
                    } else {
                        canvas.translate(-dx, dy)
                    }
                    super.draw(canvas)
                    canvas.restore()
                }
            }
        }
    }

    @JvmStatic
    fun drawableToBitmap(
        drawable: Drawable,
        width: Int = drawable.intrinsicWidth,
        height: Int = drawable.intrinsicHeight
    ): Bitmap? {

        // Zero or negative width or height gives null, because Bitmap.createBitmap rejects such a size.
        if (width <= 0 || height <= 0) {
            return null
        }

        if (drawable is BitmapDrawable &&
            drawable.bitmap.width == width &&
            drawable.bitmap.height == height
        ) {

            // The drawable's existing bitmap is returned as is, not redrawn, so a caller that
            // changes it also changes the drawable.
            return drawable.bitmap
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The drawable keeps these bounds after the call.
        drawable.setBounds(Rect(0, 0, width, height))
        drawable.draw(canvas)
        return bitmap
    }
}
