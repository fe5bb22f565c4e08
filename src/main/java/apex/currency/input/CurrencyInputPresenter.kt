/*
 * Connects an ApexCurrencyView to a Double value holder and a rule-based validator, so typed
 * amounts are checked and their errors shown on the view. Construction rebinds the view to the
 * live data, registers three observers on the host lifecycle and installs a minimum rule of 0.0.
 * Value changes are copied to the view and validated when the view requests validation or
 * context.isDebugMode() is true. An empty error after a requested validation fires the view's
 * numeric completion callback, and then the request flag is cleared.
 */
package apex.currency.input

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import apex.utils.ContextUtils
import apex.utils.isDebugMode
import com.solberia.apex.android.core.EditTextBinding
import com.solberia.apex.android.core.MinValueRule
import com.solberia.apex.android.core.RuleSet
import com.solberia.apex.android.core.RuleType
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.core.ValidationRule
import com.solberia.apex.android.core.Validator
import com.solberia.apex.android.core.ValueFieldViewModel
import com.solberia.apex.android.currency.ApexCurrencyView
import java.text.NumberFormat
import java.util.Locale

class CurrencyInputPresenter(context: Context, private val currencyView: ApexCurrencyView): EditTextBinding<Double>(context, currencyView) {
    private val validationState = RuleSet<Double>()
    private val inputLiveData = ValueFieldViewModel<Double>()
    private var currentValue: Double? = null
    // The hosting context is expected to be a LifecycleOwner once unwrapped.
    private val lifecycleOwner: LifecycleOwner = ContextUtils.resolveLifecycleOwner(context) as LifecycleOwner
    /**
     * Fixed to US, so minimum messages use dollar formatting whatever the device locale.
     */
    private val locale = Locale.US

    init {
        initialize()
        setValue(0.0)
    }
    private fun initialize(){
        unbind()
        currencyView.setInputLiveData(liveData)
        bind()
    }

    private fun formatCurrency(value: Double): String {
        return NumberFormat.getCurrencyInstance(locale).format(value)
    }

    override val liveData: ValidatedLiveData<Double>
        get() = inputLiveData

    override val validator: Validator<Double, ValidationRule<Double>>
        get() = validationState

    override val view: ApexCurrencyView
        get() = currencyView


    override fun bind() {
        currencyView.setInputLiveData(liveData)

        with(liveData.valueLiveData) {
            observe(lifecycleOwner) {
                if (currencyView.currentValue != it) currencyView.setViewValue(it)
                if (currencyView.shouldValidate.value == true || context.isDebugMode()) {
                    updateError()
                }
            }
        }
        with(currencyView.shouldValidate) {
            observe(lifecycleOwner) {
                if (it) {
                    updateError()
                }
            }

        }
        with(liveData.errorLiveData) {
            observe(lifecycleOwner) {
                if (!currencyView.readonly){
                    // Completion fires only for a requested validation that produced no error;
                    // null and empty strings both count as no error.
                    if (currencyView.shouldValidate.value == true && it.isNullOrEmpty()) {
                        val value = liveData.valueLiveData.value
                        currencyView.onInputNumericCompletion.invoke(value)
                    }
                    // Clearing the flag must come after the check above, or completion could never
                    // fire; it also makes each validation request one-shot.
                    currencyView.shouldValidate.value = false

                    currencyView.errorMessage = it
                }
            }
        }
    }

    override fun unbind() {
    }

     fun setValue(value: Double?) {
        currentValue = value
        value?.let {
            // Removing first keeps a single MIN rule, so repeated calls replace the floor instead
            // of stacking rules; a null value leaves the current rule in place. For example,
            // setValue(12.5) gives a message ending in $12.50.
            removeRule(RuleType.MIN)
            addRules(listOf(
                MinValueRule(it, "That number is to small, please enter a number >= ${formatCurrency(it)}"
                )
            ))
        }
    }
}
