package app.ui.email

import keyboard.ImeAction
import keyboard.KeyboardType
import textfield.TextInput
import app.ui.base.BaseClickableIcon
import app.input.ValidationState
import app.input.defaultKeyboardActions
import app.input.defaultKeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.testTag
import ui.Modifier
import options.KeyboardOption
import interaction.InteractionSource
import interaction.InteractionSourceFactory
import layout.fillMaxWidth
import validation.StringValidators
import validation.ValidationResult
import decoration.TextDecoration
import styles.ColorsPalette
import styles.TextStyleFormat

@Composable
fun ApexEmail(
    value: String,
    onValueChange: (newValue: String, validationResult: ValidationResult) -> Unit,
    modifier: Modifier = Modifier,
    innerModifier: Modifier = Modifier,
    label: String = "Email",
    leadingText: String? = null,
    trailingText: String? = null,
    helperText: String? = null,
    textDecoration: TextDecoration? = null,
    icon: BaseClickableIcon? = null,
    enabled: Boolean = true,
    validationState: ValidationState = ValidationState.None,
    readOnly: Boolean = false,
    testTag: String = "ApexEmail",
    interactionSource: InteractionSource = remember { InteractionSourceFactory.create() },
    textStyle: TextStyleFormat = defaultKeyboardOptions().copy(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
    colors: ColorsPalette = defaultKeyboardActions(),
    clearable: Boolean = false,
    onAction: () -> Unit = {},
    keyboardOptions: List<KeyboardOption> = listOf(KeyboardOption.EmailAddress),
    validationRules: List<(String) -> ValidationResult> =
        listOf(
            StringValidators.required("Email is required"),
            StringValidators.minLength(6, "Email has too few characters"),
            StringValidators.matchesPattern("^([a-zA-Z0-9_\\-\\.\\']+)@([a-zA-Z0-9_\\-\\.]+)\\.([a-zA-Z]{2,5})$", "Not a valid Email"),
            StringValidators.maxLength(255, "Email has too many characters")
        ),
    validationShown: Boolean = false
) {
    // fillMaxWidth and the tag come first, and the caller's modifier is chained after them.
    // singleLine keeps the address on one line.
    TextInput(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().testTag(testTag).then(modifier),
        innerModifier = innerModifier,
        label = label,
        leadingText = leadingText,
        trailingText = trailingText,
        helperText = helperText,
        textDecoration = textDecoration,
        icon = icon,
        readOnly = readOnly,
        enabled = enabled,
        testTag = "ApexEmail",
        validationState = validationState,
        clearable = clearable,
        onAction = onAction,
        interactionSource = interactionSource,
        textStyle = textStyle,
        colors = colors,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        validationRules = validationRules,
        validationShown = validationShown
    )
}
