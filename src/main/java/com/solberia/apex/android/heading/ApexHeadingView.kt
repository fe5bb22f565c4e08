/*
 * Shows heading text styled by one of four levels, with a bold or regular weight, both read from
 * XML attributes at construction. headingLevel and bold call into each other: a level change
 * applies its style and then restores the weight, and turning bold on reapplies the level.
 * setErrorMessage does nothing, so error messages never show.
 */
package com.solberia.apex.android.heading

import compat.FontLoader
import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import com.solberia.apex.AppResources
import com.solberia.apex.android.textDisplay.TextDisplayView
import java.util.Objects

class ApexHeadingView(context: Context, attributeSet: AttributeSet?) : TextDisplayView(context, attributeSet) {
    enum class HeadingLevel(val styleResId: Int){
        L1(AppResources.style.HeliosTypographyHeadlineL1),
        L2(AppResources.style.HeliosTypographyHeadlineL2),
        L3(AppResources.style.HeliosTypographyHeadlineL3),
        L4(AppResources.style.HeliosTypographyHeadlineL4)
    }

    var headingLevel: HeadingLevel = HeadingLevel.L3
        set(value) {
            field = value
            setTextAppearance(value.styleResId)
            if (bold) {
                updateTypeface()
            } else {
                // Reassigning bold runs its setter, which swaps in the Regular variant that
                // setTextAppearance above just replaced.
                bold = false
            }
        }
    var bold: Boolean = true
        set(value) {
            field = value
            if (value) {
                // Reapplies the level's bold style; that setter sees bold already true, so it does
                // not call back here.
                headingLevel = headingLevel
            }
            else {
                when (headingLevel) {
                    HeadingLevel.L3 -> {
                        this.setTextAppearance(AppResources.style.HeliosTypographyHeadlineL3Regular)
                    }
                    HeadingLevel.L4 -> {
                        this.setTextAppearance(AppResources.style.HeliosTypographyHeadlineL4Regular)
                    }
                    else -> {
                        Objects.toString(headingLevel)
                        // L1 and L2 have no regular style, so the field is forced back to true and
                        // updateTypeface loads the bold font.
                        field = true
                    }
                }
            }
            updateTypeface()
        }

    init {
        setTextAppearance(AppResources.style.HeliosTypographyHeadlineL3)
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, AppResources.styleable.ApexHeading, 0, 0)

        val text = typedArray.getString(AppResources.styleable.ApexHeading_text) ?: ""
        setText(text)
        // valueOf matches names exactly: a missing attribute gives "L3", while "L5" or "l2" throws
        // and falls back to L3.
        headingLevel = try {
            HeadingLevel.valueOf(
                typedArray.getString(AppResources.styleable.ApexHeading_heading_level) ?: "L3"
            )
        } catch (e: IllegalArgumentException) {
            HeadingLevel.L3
        }
        // Read after headingLevel so that false swaps in the parsed level's regular style.
        bold = typedArray.getBoolean(
            AppResources.styleable.ApexHeading_is_bold,
            true
        )
        typedArray.recycle()
        updateTypeface()
        ViewCompat.j0(binding.textView, true)
    }

    // Initialized after the init block, so it reads false until construction has finished
    override var readonly: Boolean = true

    private fun updateTypeface() {
        if (bold) {
            this.binding.textView.typeface =
                FontLoader.load(context, AppResources.font.fidelity_sans_bold)
        } else {
            this.binding.textView.typeface =
                FontLoader.load(context, AppResources.font.fidelity_sans_regular)
        }
    }

    override fun setErrorMessage(errorMsg: String?) {
        // do nothing, should be no error message set for this component
    }
}
