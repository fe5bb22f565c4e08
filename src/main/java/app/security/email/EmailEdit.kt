/*
 * Describes one email input: its label, starting text, validators, validity and disabled state.
 */
package app.security.email

import validation.ValidationResult

data class EmailEdit(
    val label: String,
    val initialValue: String,
    val isValidEmail: Boolean = true,
    val validators: List<(String) -> ValidationResult>,
    val isDisabled: Boolean = false
)
