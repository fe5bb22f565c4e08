/*
 * Renders an email field by handing its settings to TextInput, adding email defaults: an Email
 * label, the email keyboard with a Done action, and four validators. onValueChange and the
 * validation list go to TextInput unchanged, and testTag serves as both the test tag and the label
 * id.
 */
package app.ui.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.input.ValidationState
import app.input.defaultKeyboardActions
import app.input.defaultKeyboardOptions
import textinput.TextInput
import validation.StringValidators
import validation.ValidationResult

@Composable
fun ApexEmailRecomposed(
    value: String,
    onValueChange: (newValue: String, validationResult: ValidationResult) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "Email",
    hint: String? = null,
    enabled: Boolean = true,
    validationState: ValidationState = ValidationState.None,
    readOnly: Boolean = false,
    testTag: String = "ApexEmail",
    keyboardOptions: KeyboardOptions = defaultKeyboardOptions().copy(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions = defaultKeyboardActions(),
    validation: List<(String) -> ValidationResult> =
        listOf(
            StringValidators.required("Email is required"),
            StringValidators.minLength(6, "Email has too few characters"),
            StringValidators.matchesPattern("^([a-zA-Z0-9_\\-\\.\\'+]+)@([a-zA-Z0-9_\\-\\.]+)\\.([a-zA-Z]{2,})$", "Not a valid Email"),
            StringValidators.maxLength(255, "Email has too many characters")
        ),
) {
    // fillMaxWidth and the tag come first, and the caller's modifier is chained after them.
    TextInput(
        value = value,
        onInputChanged = onValueChange,
        modifier = Modifier.fillMaxWidth().testTag(testTag).then(modifier),
        label = label,
        labelId = testTag,
        placeholder = hint,
        readOnly = readOnly,
        enabled = enabled,
        validationState = validationState,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        validations = validation,
    )
}
