package app.validation

import androidx.compose.runtime.mutableStateOf

/**
 * A [RuleProvider] for performing validations on a [String] type.
 *
 * @param rules the list of [ValidationRule]s to perform on a provided [String].
 * @param displayValidation the default value indicating whether or not the validation results
 * should be displayed to the user.
 */
class TextFieldValidator(
	rules: List<ValidationRule<String>> = emptyList(),
	displayValidation: Boolean = false,
) : RuleProvider<String> {

	/**
	 * These values are held in Compose state, so a composable that reads them is recomposed when
	 * the state changes.
	 */
	private val rulesState = mutableStateOf(rules)
	override val rules
		get() = rulesState.value

	/**
	 * Defaults to false. Callers use this to decide whether to show results, while validation
	 * itself always runs.
	 */
	private val displayValidationState = mutableStateOf(displayValidation)
	/**
	 * Indicates whether the results of the validations provided by this validator should be
	 * displayed to the user, based on the default used to originally construct this
	 * [TextFieldValidator].
	 */
	val displayValidation
		get() = displayValidationState.value

	/**
	 * Evaluates all [rules] defined in this instance, against the [input] data given, in order of
	 * [ValidationRule.priority], returning a successful [ValidationResult] if the [input] satisfies
	 * all rules, and an unsuccessful [ValidationResult] if any validation fails.
	 */
	override fun validate(input: String): ValidationResult = super.validate(input)
}
