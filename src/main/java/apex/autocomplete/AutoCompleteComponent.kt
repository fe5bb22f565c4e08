/*
 * Connects an ApexAutoCompleteView to a ValueFieldViewModel and a RuleSet through LiveData
 * observers bound to the host lifecycle owner. Construction resets the value, hands the view-model
 * to the view as its input, then registers the observers. Value changes are pushed into the view.
 * A true shouldValidate makes refreshText write the rule-set result into errorLiveData. The error
 * observer then completes input when validation passes and shows the message.
 */
package apex.autocomplete

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import apex.utils.ContextUtils
import com.solberia.apex.android.autocomplete.ApexAutoCompleteView
import com.solberia.apex.android.core.ApexComponent
import com.solberia.apex.android.core.KeyValuePair
import com.solberia.apex.android.core.RuleSet
import com.solberia.apex.android.core.ValidationRule
import com.solberia.apex.android.core.ValueFieldViewModel
import com.solberia.apex.android.core.Validator

internal open class AutoCompleteComponent(context: Context, view: ApexAutoCompleteView) :
    ApexComponent<KeyValuePair>(context) {

    override val ruleSet: Validator<KeyValuePair, ValidationRule<KeyValuePair>> = RuleSet()

    override val validator: ValueFieldViewModel<KeyValuePair> = ValueFieldViewModel()
    private val lifecycleOwner: LifecycleOwner

    override val apexView: ApexAutoCompleteView

    init {
        // The unwrapped context must implement LifecycleOwner, otherwise this cast throws
        // ClassCastException.
        lifecycleOwner = ContextUtils.unwrapContext(context) as LifecycleOwner
        apexView = view
        // Runs before any observer exists, so the view model starts with an empty pair.
        onDetach() // start from an empty value
        apexView.inputLiveData = validator
        onAttach() // observe the validator and the view
    }

    override fun onAttach() {
        validator.valueLiveData.observe(lifecycleOwner) {
            // Also pushes an unchanged value when the value is non-empty but the text field is
            // empty, so cleared text is filled in again.
            if (apexView.currentValue != it || (it.value.isNotEmpty() && apexView.binding.input.text.toString().isEmpty()))
                apexView.viewValue = it
        }
        apexView.shouldValidate.observe(lifecycleOwner) {
            if (it) {
                refreshText()
            }
        }

        validator.errorLiveData.observe(lifecycleOwner) {
            if (!apexView.readonly) {
                // shouldValidate is read here before it is reset to false below, so completion
                // fires only for a validation request.
                if (it.isNullOrEmpty() && (apexView.shouldValidate.value == true)) {
                    validator.valueLiveData.value?.let { optionValue ->
                        apexView.onInputCompletion(optionValue)
                    }
                }
                apexView.shouldValidate.value = false
                apexView.errorMessage = it
            }
        }
    }

    override fun onDetach() {
        validator.valueLiveData.value = KeyValuePair("", "")
    }

    open fun refreshText() {
        // A null result becomes an empty string, which the error observer treats as no error.
        validator.errorLiveData.value = ruleSet.formatValue(validator.valueLiveData.value) ?: ""
    }
}
