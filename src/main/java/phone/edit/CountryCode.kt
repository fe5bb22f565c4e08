/*
 * Country-code field data: label, starting text, validators, and validity and editability flags
 * that default to true.
 */
package phone.edit

import validation.ValidationResult

data class CountryCode(
    val label: String,
    val initialValue: String,
    val validators: List<(String) -> ValidationResult>,
    val isValidCountry: Boolean = true,
    val isEditable: Boolean = true
)
