/*
 * Wires an EditTextView to the component's value and error LiveData in onAttach. It hands
 * inputLiveData to the view and attaches three callbacks. A value change syncs the view and may
 * recompute the error. A true validation flag also recomputes it. An error update on an editable
 * view reports valid non-null input, passes false to shouldValidate and shows the message.
 */
package com.solberia.apex.android.core

import android.content.Context
import utils.isDebugMode

/**
 *
 * Binds an EditTextView to the component's value and error LiveData in onAttach().
 */
abstract class EditTextBinding<InputType>(
    context: Context,
    private val view: EditTextView<InputType>
) : ApexComponent<InputType>(context) {

    override fun onAttach() {
        componentView.setInputLiveData(inputLiveData)
        inputLiveData.valueLiveData.j(FunctionObserver { value: InputType? ->
            if (componentView.currentValue != value) {
                // Skips the write when the view already holds an equal value.
                componentView.setViewValue(value)
            }
            // The == true comparison treats a null flag as false.
            if (componentView.shouldValidate.e() == true || isDebugMode(context)) {
                updateError()
            }
        })
        componentView.shouldValidate.j(FunctionObserver { shouldValidate: Boolean ->
            if (shouldValidate) {
                updateError()
            }
        })
        inputLiveData.errorLiveData.j(FunctionObserver { errorMessage: String? ->
            if (!componentView.readonly) {
                if (componentView.shouldValidate.e() == true) {
                    if ((errorMessage == null || errorMessage.isEmpty())) {
                        // only output valid entries
                        val value = inputLiveData.valueLiveData.e()
                        if (value != null ) {
                            componentView.onInputCompletion(value)
                        }
                    }
                }
                componentView.shouldValidate.p(false)
                componentView.setErrorMessage(errorMessage)
            }
        })
    }

    override val componentView:  EditTextView<InputType>
        get() = view

    /**
     * Derives the error from the current value through inputValidator.formatValue; open so
     * subclasses can change how the error is produced.
     */
    open fun updateError() {
        // set the error message for the current value
        inputLiveData.errorLiveData.p(inputValidator.formatValue(inputLiveData.valueLiveData.e()))
    }
}
