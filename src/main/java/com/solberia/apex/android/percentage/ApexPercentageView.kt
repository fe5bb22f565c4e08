/*
 * Specialises the numeric input for percentages. It adds a tinted percent end icon and a "%"
 * suffix to the editable field, reads min and max bounds from XML, and in read-only mode shows the
 * stored number with a percent drawable beside it. The read-only branch fills the text only when
 * the live data value is non-null; otherwise it just swaps which view is visible.
 */
package com.solberia.apex.android.percentage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solberia.apex.R
import com.solberia.apex.android.numeric.ApexNumericView
import com.google.android.material.textfield.TextInputLayout
import res.FontLoader

class ApexPercentageView(context: Context, attrs: AttributeSet?) : ApexNumericView(context, attrs) {

    /**
     * These defaults are overwritten in init by the styled attributes, whose own defaults are 0
     * for min and 100 for max.
     */
    var minimum = 0
    var maximum = 0
    
    init {
        binding.textInputLayout.apply {
            endIconMode = TextInputLayout.END_ICON_CUSTOM
            endIconDrawable = FontLoader.getDrawable(this@ApexPercentageView.resources, R.drawable.percentage_30, null)
            endIconTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                    context,
                                    R.color.apx_colors_core_green_light
                            )
            )
        }

        setSuffixeDecorator("%")

        val attributes = context.theme.obtainStyledAttributes(attrs,
                R.styleable.ApexPercentageView,
                0,
                0
        )

        try {
            minimum = attributes.getInt(R.styleable.ApexPercentageView_min, 0)
            maximum = attributes.getInt(R.styleable.ApexPercentageView_max, 100)
        } catch (ignored: Exception) {
        } finally {
            // recycle runs in finally, so the TypedArray is returned even if a read throws.
            attributes.recycle()
        }
    }

    override var readonly: Boolean = false
        set(isReadOnly) {
            field = isReadOnly
            if(isReadOnly) {
                binding.editableInput.visibility = View.GONE
                binding.readonlyView.visibility = View.VISIBLE

                (inputLiveData.value as Double?)?.let {
                    // Double.toString is used as is, so 50 shows as "50.0" and 12.5 as "12.5".
                    binding.readonlyText.text = it.toString()

                    binding.readonlyText.apply {
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        gravity = Gravity.CENTER
                    }

                    val percentageDrawable = ContextCompat.getDrawable(context, R.drawable.percentage_30)
                    if (percentageDrawable != null) {
                        val width = percentageDrawable.minimumWidth
                        val height = percentageDrawable.minimumHeight
                        // setCompoundDrawables draws with the drawable's current bounds, which
                        // start at zero size, so they are set explicitly here.
                        percentageDrawable.bounds = Rect(0, 0, width, height)
                    }
                    // If the drawable could not be loaded, null is passed and the text shows no
                    // end icon.
                    binding.readonlyText.setCompoundDrawables(null, null, percentageDrawable, null)
                }
            } else {
                // Switching back only toggles visibility; the read-only text keeps its last
                // content.
                binding.editableInput.visibility = View.VISIBLE
                binding.readonlyView.visibility = View.GONE
            }
        }
}
