/*
 * A text display view that ignores error messages and turns off focus on its inner text view. It
 * also keeps a paragraph string through a plain getter and setter, which never touch the displayed
 * text.
 */
package com.solberia.apex.android.disclosure

import android.content.Context
import android.util.AttributeSet
import com.solberia.apex.android.textDisplay.TextDisplayView

class DisclosureView(context: Context, attributeSet: AttributeSet?) : TextDisplayView(context, attributeSet) {
    private var paragraph: String = ""

    fun getParagraph(): String {
        return paragraph
    }

    fun setParagraph(value: String) {
        paragraph = value
    }

    override fun setErrorMessage(errorMsg: String?) {
        // Do nothing
    }

    init {
        binding.textView.isFocusable = false
    }
}
