package app.validation

/**
 * An interface representing a contract for evaluating a collection of [ValidationRule] instances.
 *
 * @param InputType the type of input data validated by this [RuleProvider].
 */
interface RuleProvider<InputType> {

	val rules: List<ValidationRule<InputType>>

	/**
	 * Evaluates all [rules] against the given [input], returning a successful [ValidationResult]
	 * if all rules pass, and an unsuccessful [ValidationResult] as soon as any [ValidationRule]
	 * returns an unsuccess result.
	 */
	fun validate(input: InputType): ValidationResult {
		// sortedBy is stable, so rules with equal priority run in list order. An empty rule list
		// yields success.
		rules.sortedBy { it.priority }.forEach { rule ->
			val validationResult = rule.validate(input)
			if (!validationResult.isSuccess) {
				// Only the first failure is reported. Later rules are not evaluated.
				return validationResult
			}
		}
		return ValidationResult(isSuccess = true)
	}
}
