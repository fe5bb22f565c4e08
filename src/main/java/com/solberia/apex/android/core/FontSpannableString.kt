/*
 * SpannableString whose text carries a FontSpan built from a fixed font resource. The span runs
 * from 0 to length, covering the whole string.
 */
package com.solberia.apex.android.core

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import com.solberia.apex.R
import fonts.FontLoader

class FontSpannableString(context: Context, string: String): SpannableString(string) {

    init {
        setSpan(FontSpan(context, FontLoader.load(context, R.font.fidelity_sans_regular)), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }
}
