/*
 * Keeps the input of a multi-value options list and its validation setup in Compose MutableState
 * holders, so composables that read the getters recompose when a setter changes them. The input
 * value and the validate flag can be replaced. The validators and the change callback are fixed at
 * construction and are only read back. validate() applies the validators to the current input
 * value.
 */
package optionslist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.core.Validatable
import validation.ValidationResult

class OptionsListValidationState(
    inputValue: List<String>,
    validators: List<(inputValue: List<String>) -> ValidationResult>,
    validate: Boolean,
    onInputChange: (inputValue: List<String>, validation: ValidationResult) -> Unit,
) : Validatable<List<String>> {
    private val inputValue: MutableState<List<String>> = mutableStateOf(inputValue)
    private val validators: MutableState<List<(inputValue: List<String>) -> ValidationResult>> = mutableStateOf(validators)
    private val validate: MutableState<Boolean> = mutableStateOf(validate)
    private val onInputChange: MutableState<(inputValue: List<String>, validation: ValidationResult) -> Unit> =
        mutableStateOf(onInputChange)

    fun getInputValue(): List<String> {
        return inputValue.value
    }

    /**
     * Only stores the new list; it calls neither onInputChange nor validate().
     */
    fun setInputValue(value: List<String>): Unit {
        inputValue.value = value
    }

    fun getOnInputChange(): (inputValue: List<String>, validation: ValidationResult) -> Unit {
        return onInputChange.value
    }

    fun getValidate(): Boolean {
        return validate.value
    }

    fun setValidate(validate: Boolean): Unit {
        this.validate.value = validate
    }

    fun getValidators(): List<(inputValue: List<String>) -> ValidationResult> {
        return validators.value
    }

    // Returns the first failing validator's result, or a valid result if all pass.
    override fun validate(): ValidationResult {
        // Validators run in list order and stop at the first failure, so later ones are not
        // called; an empty list yields success.
        for (validator in getValidators()) {
            val result = validator(getInputValue())
            if (!result.isValid()) {
                return result
            }
        }

        return ValidationResult(isSuccess = true)
    }
}
