package app.passwordreset

/**
 * Subclasses only tag which field the shared error flag belongs to.
 */
sealed class ValidationResult(val error: Boolean) {
    class NameValidation(isError: Boolean): ValidationResult(isError)
    class DobValidation(isError: Boolean) : ValidationResult(isError)
    class SsnValidation(isError: Boolean) : ValidationResult(isError)
    class PasswordValidation(isError: Boolean) : ValidationResult(isError)
}
