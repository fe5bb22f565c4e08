/*
 * Keeps one OptionsListValidationState per composition position through remember with no keys, so
 * arguments passed on later recompositions are ignored.
 */
package optionslist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import validation.ValidationResult

@Composable
fun rememberOptionsListInputValidationState(
    inputValue: List<String>,
    validators: List<(inputValue: List<String>) -> ValidationResult>,
    validate: Boolean,
    onInputChange: (inputValue: List<String>, validation: ValidationResult) -> Unit,
) = remember { OptionsListValidationState(inputValue, validators, validate, onInputChange) }
