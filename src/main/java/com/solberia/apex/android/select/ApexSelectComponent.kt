package com.solberia.apex.android.select

import android.content.Context
import androidx.lifecycle.Observer
import com.solberia.apex.android.core.ApexComponent
import com.solberia.apex.android.core.KeyValuePair
import com.solberia.apex.android.core.RuleSet
import com.solberia.apex.android.core.ValidationRule
import com.solberia.apex.android.core.ValueFieldViewModel
import com.solberia.apex.android.core.Validator

class ApexSelectComponent(context: Context, private val selectView: ApexSelectView) :
    ApexComponent<KeyValuePair>(context) {
    override fun getApexView(): ApexSelectView {
        return selectView
    }

    override val ruleSet: Validator<KeyValuePair, ValidationRule<KeyValuePair>> =
        RuleSet()

    override val validator: ValueFieldViewModel<KeyValuePair> = ValueFieldViewModel()

    /**
     * Attaches the observers and hands the validator's value data to the view
     */
    init {
        // Observers are registered before the view takes over the validator's value data.
        onAttach()
        getApexView().setInputLiveData(validator)
    }

    override fun onAttach() {
        // The view is refreshed when the value differs, or when a non-empty value is held while
        // the drop down still shows no text.
        validator.valueLiveData.j(Observer<KeyValuePair> { value ->
            if (getApexView().currentValue != value ||
                (value.value.isNotEmpty() && getApexView().binding.selectDropdown.text.toString().isEmpty())
            ) {
                getApexView().setViewValue(value)
            }
            // With liveValidation on, every value change reruns validation.
            if (getApexView().liveValidation) {
                syncDisplayText()
            }
        })
        validator.errorLiveData.j(Observer<String> { message ->
            if (!getApexView().readonly) {
                getApexView().setErrorMessage(message)
            }
        })
    }

    /**
     * Replaces the items shown in the drop down
     *
     * @param items the updated items for the drop down to reflect
     */
    fun updateItems(items: Collection<KeyValuePair>) {
        getApexView().replaceItems(items)
    }


    /**
     * validates the current value and publishes the resulting error message, or an empty string when there is none
     */
    fun syncDisplayText() {
        // A null result becomes "", which setErrorMessage treats as no error.
        validator.errorLiveData.p(ruleSet.formatValue(validator.valueLiveData.value) ?: "")
    }

}
