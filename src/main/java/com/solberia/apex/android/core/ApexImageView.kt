/*
 * Image view whose picture is chosen by a drawable resource name, taken from the name XML
 * attribute at inflation or set later, and whose click handler is kept in action.
 */
package com.solberia.apex.android.core

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solberia.apex.R

class ApexImageView(context: Context, attrs: AttributeSet?): AppCompatImageView(context, attrs) {

    var action: OnClickListener? = null
        set(value) {
            field = value
            this.setOnClickListener(value)
        }

    var name: String ?= null
        set(value) {
            field = value
            if (name != null) {
                // The name is looked up at run time as a drawable in the app's own package, so it
                // must match a drawable file name without its extension.
                this.setImageResource(this.context.resources.getIdentifier(value, "drawable", this.context.packageName))
            }
        }

    init{
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ApexImageView,
            0, 0)
        val attrName = try {
            typedArray.getString(R.styleable.ApexImageView_name)
        } finally {
            typedArray.recycle()
        }
        name = attrName
    }
}
