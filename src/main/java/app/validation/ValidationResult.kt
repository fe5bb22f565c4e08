package app.validation

/**
 * The result of any given validation operation.
 *
 * @param isSuccess true if this [ValidationResult] indicates a successful validation result, false
 * otherwise.
 * @param errorMessage an error message if [isSuccess] is false, or null if [isSuccess] is true.
 */
data class ValidationResult(
	val isSuccess: Boolean = true,
	val errorMessage: String? = null
)
