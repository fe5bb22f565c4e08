/*
 * A map field view that starts hidden, always reports read-only and ignores error messages; its
 * layout is inflated only when binding is first read.
 */
package com.solberia.apex.android.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import apex.binding.MapBinding
import com.solberia.apex.android.core.ApexView

class ApexMapView(context: Context, attrs: AttributeSet?) : ApexView<String>(context, attrs) {

    /**
     * Inflating attaches the layout to this view, so the first read of binding has that side
     * effect.
     */
    val binding by lazy {
        MapBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        visibility = View.GONE
    }

    @Deprecated("Use readonly")
    override var readOnly: Boolean = true

    override var readonly: Boolean = true

    override fun setErrorMessage(errorMsg: String?) {}

}
