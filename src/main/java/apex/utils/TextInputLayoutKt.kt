/*
 * Switches a Material text field between a flat read-only look and an editable outlined look.
 * setReadOnly only forwards its arguments to applyReadOnly.
 */
package apex.utils

import android.graphics.Color
import com.solberia.apex.R
import com.google.android.material.textfield.TextInputLayout

internal fun TextInputLayout.applyReadOnly(readOnly: Boolean, paddingHorizontal: Int?, paddingBottom: Int?) {
    if (readOnly) {
        // Read-only mode disables the layout, removes the box, stroke and backgrounds, and clears
        // any error, so the field reads as plain text.
        isEnabled = false
        boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_NONE
        setDefaultHintTextColor(resources.getColorStateList(R.color.apx_text_color_primary, context.theme))
        editText?.background = null
        boxStrokeColor = Color.TRANSPARENT
        boxBackgroundColor = Color.TRANSPARENT
        error = null
        editText?.apply {
            // Keeps only the top padding; left, right and bottom padding become zero.
            setPadding(0, editText?.paddingTop ?: 0, 0, 0)
        }
    } else {
        isEnabled = true
        // This check runs before the mode is set below, so the brand stroke color is applied only
        // when leaving the no-box state; otherwise any existing stroke color is kept.
        if (boxBackgroundMode == TextInputLayout.BOX_BACKGROUND_NONE) {
            boxStrokeColor = context.getColor(R.color.apex_background_brand)
        }
        boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
        editText?.apply {
            // Caller values take priority, and null keeps the edit text's current padding. For
            // example, paddingHorizontal 16 with a null bottom sets left and right to 16 and keeps
            // the old bottom, which is 0 after a read-only pass.
            val left = paddingHorizontal ?: editText?.paddingLeft ?: 0
            val top = editText?.paddingTop ?: 0
            val right = paddingHorizontal ?: editText?.paddingRight ?: 0
            val bottom = paddingBottom ?: editText?.paddingBottom ?: 0
            setPadding(left, top, right, bottom)
        }
    }
}

internal fun TextInputLayout.setReadOnly(readOnly: Boolean, paddingHorizontal: Int?, paddingBottom: Int?) {
    applyReadOnly(readOnly, paddingHorizontal, paddingBottom)
}
