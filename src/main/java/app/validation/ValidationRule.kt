package app.validation

/**
 * A rule for validating data defined by [InputType].
 *
 * @param InputType the type of data evaluated by this [ValidationRule]
 */
interface ValidationRule<InputType> {

	/**
	 * The priority for this [ValidationRule]. When evaluating a list of [ValidationRule]s against
	 * a set of input data, those [ValidationRule]s will be evaluated from lowest to highest
	 * priority and will short-circuit as soon as any [ValidationRule] produces an unsuccessful
	 * [ValidationResult].
	 */
	val priority: Int

	/**
	 * Performs the validation defined for this [ValidationRule] and returns the [ValidationResult],
	 * based on the rule's criteria, against the provided [input], returning the result.
	 */
	fun validate(input: InputType): ValidationResult
}
