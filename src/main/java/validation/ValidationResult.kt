/*
 * Holds a validator's pass flag and an optional failure message.
 */
package validation

data class ValidationResult(
    val isSuccess: Boolean,
    val errorMessage: String? = null
){
    fun isValid() = isSuccess
}
