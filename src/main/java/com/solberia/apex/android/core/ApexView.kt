package com.solberia.apex.android.core

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Interfaces to apply standards functions for ApexView android components
 */
@Suppress("detekt.PackageNaming")
abstract class ApexView<InputType>(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {
    /**
     * Sets an error message to be displayed to the end user.
     *
     * @param errorMsg The error message that will be displayed.
     */
    abstract fun setErrorMessage(errorMsg: String?)

    /**
     * A boolean flag that decides if the current view is in edit or view mode
     */
    @Deprecated("Use readonly")
    protected abstract var readOnly: Boolean

    /**
     * A boolean flag that decides if the current view is in edit or view mode
     */
    protected abstract var readonly: Boolean
}
