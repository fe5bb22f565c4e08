/*
 * Connects a numeric text view to a validated Double view model, so values typed by the user are
 * checked against minimum and maximum rules. The init block stores the view model in the view and
 * registers three observers. The value observer pushes new values to the view and re-runs
 * validation. The validation-request observer runs validation. The error observer shows the
 * message and, when a requested check passes, calls the completion callback. Observers are
 * registered only in init, and `shouldValidate` is reset to false after each error update.
 */
package app.numeric

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import apex.utils.ContextUtils
import apex.utils.isDebugMode
import com.solberia.apex.android.core.MaxValueRule
import com.solberia.apex.android.core.MinValueRule
import com.solberia.apex.android.core.RuleSet
import com.solberia.apex.android.core.RuleType
import com.solberia.apex.android.core.TextFieldPresenter
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.core.ValidationRule
import com.solberia.apex.android.core.Validator
import com.solberia.apex.android.core.ValueFieldViewModel
import com.solberia.apex.android.numeric.ApexNumericView

open class NumericInputPresenter(context: Context, private val view: ApexNumericView) : TextFieldPresenter<Double>(context, view) {
    private val errors: Validator<Double, ValidationRule<Double>> = RuleSet()

    private val inputViewModel: ValueFieldViewModel<Double> = ValidatedLiveData()

    /**
     * The `as` cast throws ClassCastException if the resolved context is not a LifecycleOwner.
     */
    private val lifecycleOwner = ContextUtils.resolve(context) as LifecycleOwner

    private var minimum: Double? = null

    private var maximum: Double? = null

    /**
     * This runs after the property initializers above, so `lifecycleOwner` and `inputViewModel`
     * are set before the observers use them.
     */
    init {
        bindInputs()
        // Every instance starts with a minimum rule of 0.0.
        setMinimum(0.0)
    }

    private fun bindInputs() {
        getView().inputLiveData = getInputViewModel()
        observeInputs()
    }

    override fun getErrors(): Validator<Double, ValidationRule<Double>> {
        return errors
    }

    override fun getInputViewModel(): ValueFieldViewModel<Double> {
        return inputViewModel
    }

    override fun getView(): ApexNumericView {
        return view
    }

    override fun observeInputs() {
        getView().inputLiveData = getInputViewModel()

        getInputViewModel().valueLiveData.observe(lifecycleOwner) { newValue ->
            if (getView().currentValue != newValue) {
                getView().setViewValue(newValue)
            }

            // Validate once validation has been requested, or always in debug mode
            if ((getView().shouldValidate.value == true) || context.isDebugMode) {
                updateError()
            }
        }

        getView().shouldValidate.observe(lifecycleOwner) { validate ->
            if (validate) {
                updateError()
            }
        }

        getInputViewModel().errorLiveData.observe(lifecycleOwner) { err ->
            if (getView().readonly) {
                return@observe
            }
            if (getView().shouldValidate.value == true) {
                if (err.isNullOrEmpty()) {
                    getView().onInputNumericCompletion.invoke(getInputViewModel().valueLiveData.value)
                }
            }

            // Resetting here means later edits are not validated until validation is requested
            // again, except in debug mode.
            getView().shouldValidate.value = false
            getView().errorMessage = err
        }
    }

    fun setMaximum(value: Double?) {
        maximum = value
        // A null bound only clears the stored field, and the rules stay unchanged.
        value?.let { maxValue ->
            removeRule(RuleType.MAX)
            addRules(listOf(MaxValueRule(maxValue,"That number is too large, please enter a number <= $maxValue")))
        }
    }

    fun setMinimum(value: Double?) {
        minimum = value
        value?.let { minValue ->
            removeRule(RuleType.MIN)
            addRules(listOf(MinValueRule(minValue,"That number is too small, please enter a number >= $minValue")))
        }
    }
}
