/*
 * Span that puts one typeface on the paint for both drawing and measuring, so measured widths
 * match the drawn glyphs. A null typeface falls back to a fixed font resource loaded through
 * FontLoader. Both updates also add subpixel text to the existing paint flags.
 */
package com.solberia.apex.android.core

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.solberia.apex.R
import fonts.FontLoader

class FontSpan(context: Context, typeface: Typeface?) : MetricAffectingSpan() {
    private var typeface: Typeface? = null

    init {
        when (typeface) {
            null -> this.typeface = FontLoader.load(context, R.font.fidelity_sans_regular)
            else -> this.typeface = typeface
        }
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.typeface = typeface
        tp.flags = tp.flags or Paint.SUBPIXEL_TEXT_FLAG
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.typeface = typeface
        tp.flags = tp.flags or Paint.SUBPIXEL_TEXT_FLAG
    }
}
