/*
 * Reports one form field's validation outcome; each subclass names its field, and `error` is true
 * when that field failed.
 */
package app.passwordreset

sealed class FieldValidation(val error: Boolean) {
    class NameValidation(isError: Boolean): FieldValidation(isError)
    class DobValidation(isError: Boolean) : FieldValidation(isError)
    class SsnValidation(isError: Boolean) : FieldValidation(isError)
    class PasswordValidation(isError: Boolean) : FieldValidation(isError)
}
