/*
 * Builds the error styling once, at construction. The text colour and the leading icon both come
 * from the same error colour resource. The icon is wrapped and mutated before tinting, so the tint
 * applies to this copy. If the drawable resource resolves to null, only the text colour is applied
 * and no icon or padding is set.
 */
package com.solberia.apex.android.errortext

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.solberia.apex.AppResources
import com.solberia.apex.android.textDisplay.TextDisplayView
import graphics.DrawableTinter

/**
 * Displays text in the error color with a tinted error icon in front of it.
 */
class ErrorTextView(context: Context, attributeSet: AttributeSet?) : TextDisplayView(context, attributeSet) {
    init {
        setTextColor(ContextCompat.getColor(context, AppResources.color.apx_text_color_error))
        val errorIcon = ContextCompat.getDrawable(context, AppResources.drawable.apex_error_icon)

        errorIcon?.let {
            val drawable = tintIcon(errorIcon, ContextCompat.getColor(context, AppResources.color.apx_text_color_error))
            errorIcon.setBounds(0, 0, errorIcon.minimumWidth, errorIcon.minimumHeight)
            binding.textView.setCompoundDrawables(drawable, null, null, null)
            // compoundDrawablePadding is measured in pixels, so this gap is 12 px on every screen
            // density.
            binding.textView.compoundDrawablePadding = 12
        }
    }

    private fun tintIcon(icon: Drawable, colors: Int): Drawable {
        var drawable = DrawableTinter.wrap(icon)
        // mutate gives the drawable its own state, so setting the tint does not change other
        // drawables loaded from the same resource.
        drawable = drawable.mutate()

        DrawableTinter.setTint(drawable, colors)

        return drawable
    }
}
