/*
 * Runs check on each input and pairs the outcome with the constructor text, not the input.
 */
package app.contact.display

import validation.ValidationResult

class TextValidator (
    private val text: String,
    private val check: (text: String) -> Boolean
    ) : (String) -> ValidationResult {
    override fun invoke(text: String): ValidationResult {
        return ValidationResult(check(text), this.text)
    }
}
