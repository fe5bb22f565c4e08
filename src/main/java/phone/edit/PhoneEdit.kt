/*
 * Phone-number field data with separate domestic and international validator lists. Its validity
 * and editability flags default to true.
 */
package phone.edit

import validation.ValidationResult

data class PhoneEdit(
    val label: String,
    val initialValue: String,
    val domesticValidators: List<(String) -> ValidationResult>,
    val internationalValidators: List<(String) -> ValidationResult>,
    val isValidPhone: Boolean = true,
    val isEditable: Boolean = true
)
