package com.solberia.apex.android.core

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.C_2
import binding.BaseBinding

/**
 * This abstract class store's the view's live data value and allows
 * setting that value indirectly.
 */
@Suppress("TooManyFunctions")
abstract class LiveDataView<InputType>(context: Context, attrs: AttributeSet?): ApexView<InputType>(context, attrs) {
    /**
     * Get the current input live data from memory,
     * useful for matching [ValidationRule] or qualification.
     */
    abstract fun getInputLiveData(): C_2<InputType>

    /**
     * A boolean flag that decides if the current view is in edit or view mode
     */
    @Deprecated("Use readonly")
    public abstract override var readOnly: Boolean

    /**
     * A boolean flag that decides if the current view is in edit or view mode
     */
    public abstract override var readonly: Boolean

    /**
     * The view binding of this view.
     */
    abstract val binding: BaseBinding

    /**
     * Is utilized by a child class to set its view state, which may be triggered by validation.
     */
    internal var shouldValidate: C_2<Boolean> = C_2(false)

    /**
     * Get the current view's live data holder that is being observed for changes.
     */
    internal abstract var inputLiveData: C_2<InputType>

    /**
     * Sets the validated live data this view listens to.
     */
    abstract fun setInputLiveData(input: ValidatedLiveData<*>)

    /**
     * Returns a view property of the component value that changes whenever the component value changes.
     */
    abstract fun getCurrentValue(): InputType

    /**
     * Sets the view attached data to the view.
     */
    abstract fun setViewValue(input: InputType)
}
