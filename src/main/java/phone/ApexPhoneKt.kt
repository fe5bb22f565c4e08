package phone

import textfield.TextInput
import textinput.ColorScheme
import textinput.VisualTransformation
import app.input.ValidationState
import app.input.defaultKeyboardActions
import app.input.defaultKeyboardOptions
import app.ui.base.BaseClickableIcon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.Modifier2
import keyboard.KeyboardOption
import interaction.InteractionSource
import interaction.InteractionSourceFactory
import validation.StringValidators
import validation.ValidationResult
import decoration.TextDecoration
import style.ColorsPalette
import style.TextStyleFormat

/**
 * A text input for a phone number.
 *
 * Formats as (123) 456-7891, or strips the field to (123) 4567 if not enough digits present.
 */
@Composable
fun ApexPhone(
    value: String,
    onValueChange: (String?, ValidationResult?) -> Unit,
    modifier: Modifier2? = Modifier2,
    labelModifier: Modifier2? = Modifier2,
    label: String? = "Phone",
    placeholder: String? = null,
    helperText: String? = null,
    errorText: String? = null,
    decoration: TextDecoration? = null,
    trailingIcon: BaseClickableIcon? = null,
    enabled: Boolean = true,
    tag: String? = "ApexPhone",
    validation: ValidationState = ValidationState.None,
    visualTransformation: VisualTransformation? = PhoneVisualTransformation(),
    interactionSource: InteractionSource = remember { InteractionSourceFactory.create() },
    textStyleFormat: TextStyleFormat? = defaultKeyboardOptions().copy(keyboardType = ColorScheme.Phone),
    colorsPalette: ColorsPalette = defaultKeyboardActions(),
    readOnly: Boolean = false,
    onAction: (() -> Unit)? = {},
    keyboardOptions: List<KeyboardOption>? = listOf(KeyboardOption.PhoneNumber),
    validators: List<(String?) -> ValidationResult>? = listOf(
        StringValidators.required("Provide a phone number"),
        StringValidators.minLength(10, "Phone number has too few characters"),
        StringValidators.matchesPattern("^[0-9-() ]*$", "Phone number contains invalid characters"),
        StringValidators.maxLength(10, "Phone number has too many characters")
    ),
    fillWidth: Boolean = false,
    isSecure: Boolean = false
) {
    // Arguments up to validation are positional, so they must follow TextInput's parameter order,
    // with isSecure between trailingIcon and enabled. singleLine is always true. The default
    // validators require between ten and ten characters, so only exactly ten pass, e.g.
    // 1234567891; the formatted (123) 456-7891 is fourteen characters and fails maxLength. The
    // default interactionSource is remembered, so the same instance survives recomposition unless
    // the caller passes one.
    TextInput(
        value,
        onValueChange,
        modifier,
        labelModifier,
        label,
        placeholder,
        helperText,
        errorText,
        decoration,
        trailingIcon,
        isSecure,
        enabled,
        tag,
        validation,
        readOnly = readOnly,
        onAction = onAction,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        textStyleFormat = textStyleFormat,
        colorsPalette = colorsPalette,
        validators = validators,
        fillWidth = fillWidth
    )
}
