package textinput

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.VisualTransformation
import app.input.ValidationState
import validation.ValidationResult

/**
 * The design system's text input as the profile edit screens call it: a labelled field that checks each new text
 * against [validations], shows the first failure's message under it, and hands the text with that result to
 * [onInputChanged]. [leadingIcon] is a text shown before the value (such as "+"). [forceValidate] shows the first
 * failure's message even before anything is entered.
 */
@Composable
fun TextInput(
    value: String,
    onInputChanged: (String, ValidationResult) -> Unit,
    label: String,
    labelId: String,
    modifier: Modifier = Modifier,
    isRequired: Boolean = false,
    contentDescription: String = label,
    leadingIcon: String? = null,
    validationState: ValidationState = ValidationState.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    placeholder: String? = null,
    validations: List<(String) -> ValidationResult> = emptyList(),
    forceValidate: Boolean = false,
) {
    var error by remember { mutableStateOf<String?>(null) }
    // The rules can change while the text stays (a service refusing the value): a failing rule shows then too.
    val shownError = error ?: validations.map { it(value) }.firstOrNull { !it.isSuccess }?.errorMessage?.takeIf { value.isNotEmpty() || forceValidate }
    OutlinedTextField(
        value = value,
        onValueChange = { text ->
            val result = validations.map { it(text) }.firstOrNull { !it.isSuccess } ?: ValidationResult(true)
            error = result.errorMessage
            onInputChanged(text, result)
        },
        modifier = modifier.fillMaxWidth().testTag(labelId).semantics { this.contentDescription = contentDescription },
        label = { Text(label) },
        placeholder = placeholder?.let { { Text(it) } },
        prefix = leadingIcon?.let { { Text(it) } },
        isError = shownError != null,
        supportingText = shownError?.let { { Text(it) } },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        readOnly = readOnly,
        enabled = enabled,
        singleLine = true,
    )
}
