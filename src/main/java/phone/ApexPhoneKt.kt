package phone

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import app.input.ValidationState
import app.input.defaultKeyboardActions
import app.input.defaultKeyboardOptions
import textinput.TextInput
import validation.StringValidators
import validation.ValidationResult

/**
 * A text input for a phone number.
 *
 * Formats as (123) 456-7891, or strips the field to (123) 4567 if not enough digits present.
 */
@Composable
fun ApexPhone(
    value: String,
    onInputChanged: (String, ValidationResult) -> Unit,
    label: String = "Phone",
    contentDescription: String = label,
    labelId: String = "ApexPhone",
    validationState: ValidationState = ValidationState.None,
    transformation: VisualTransformation = PhoneVisualTransformation(),
    readOnly: Boolean = false,
    validations: List<(String) -> ValidationResult> = listOf(
        StringValidators.required("Provide a phone number"),
        StringValidators.minLength(10, "Phone number has too few characters"),
        StringValidators.matchesPattern("^[0-9-() ]*$", "Phone number contains invalid characters"),
        StringValidators.maxLength(10, "Phone number has too many characters")
    ),
) {
    // The default validators require between ten and ten characters, so only exactly ten pass,
    // e.g. 1234567891; the formatted (123) 456-7891 is fourteen characters and fails maxLength.
    TextInput(
        value = value,
        onInputChanged = onInputChanged,
        label = label,
        labelId = labelId,
        contentDescription = contentDescription,
        validationState = validationState,
        keyboardOptions = defaultKeyboardOptions().copy(keyboardType = KeyboardType.Phone),
        keyboardActions = defaultKeyboardActions(),
        visualTransformation = transformation,
        readOnly = readOnly,
        validations = validations,
    )
}
