/*
 * Three Compose overloads of a text input accept either a TextFieldValue or a plain String, and
 * all of them feed one shared inputImpl call. Each overload wraps the current value in an
 * InputEvent subtype. It also hands inputImpl a remembered callback that unwraps only that subtype
 * back into the caller's onValueChange. The two overloads with a presentationMode flag check it
 * first, and when it is set they render PresentationModeField with a subset of the arguments
 * instead of the editable field. Every other parameter is passed through unchanged, so the
 * defaults declared here are what inputImpl receives when a caller omits them.
 */
package app.input

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import app.ui.base.BaseClickableIcon
import decoration.TextDecoration
import options.KeyboardOption
import presentation.PresentationModeField

/**
 * This variant is for callers that hold a TextFieldValue and need cursor and selection state along
 * with the text. maxLines takes its default from singleLine: singleLine = true with no maxLines
 * gives 1, and otherwise it is Int.MAX_VALUE, while minLines stays 1 either way. The default
 * interactionSource is remembered at this call site, so it survives recomposition, and each
 * position in the composition gets its own instance.
 */
@Composable
fun BaseInput(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
    focusModifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: String? = null,
    validationState: ValidationState? = ValidationState.None,
    hasError: Boolean = false,
    onDone: () -> Unit = {},
    placeholder: String? = null,
    helperText: String? = null,
    textDecoration: TextDecoration? = null,
    leadingIcon: BaseClickableIcon? = null,
    prefix: String? = null,
    suffix: String? = null,
    accessibilityLabel: String? = null,
    keyboardOptions: AttemptStateKt? = AttemptStateKt.Start,
    supportingText: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    textStyle: KeyboardOptions = defaultKeyboardOptions(),
    keyboardActions: KeyboardActions = defaultKeyboardActions(),
    requiredRules: List<KeyboardOption> = emptyList(),
    singleLine: Boolean = false,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    presentationMode: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // In presentation mode only the label, text, test tag, visual transformation, prefix and
    // suffix are used. enabled, onValueChange, validation and keyboard settings have no effect on
    // this branch.
    if (presentationMode) {
        // A null label, prefix or suffix becomes an empty string. Only value.text is passed, so
        // the selection and composition held in the TextFieldValue are dropped. The test tag gets
        // a suffix, so testTag "email" becomes "email.presentationMode", which keeps it distinct
        // from the editable field's tag.
        PresentationModeField(
            label = label ?: "",
            value = value.text,
            testTag = "$testTag.presentationMode",
            visualTransformation = visualTransformation,
            prefix = prefix ?: "",
            suffix = suffix ?: "",
        )
    } else {
        // The value travels as InputEvent.ValueChanged. The callback is rebuilt only when
        // onValueChange changes identity, so inputImpl sees a stable lambda across recompositions.
        // Any event that is not ValueChanged is dropped, so this overload reports only whole
        // TextFieldValue updates.
        inputImpl(
            value = InputEvent.ValueChanged(value),
            onEvent = remember(onValueChange) {
                { event: InputEvent ->
                    when (event) {
                        is InputEvent.ValueChanged -> onValueChange(event.value)
                        else -> Unit
                    }
                }
            },
            testTag = testTag,
            modifier = modifier,
            enabled = enabled,
            readOnly = readOnly,
            label = label,
            hasError = hasError,
            validationState = validationState,
            onDone = onDone,
            placeholder = placeholder,
            helperText = helperText,
            textDecoration = textDecoration,
            leadingIcon = leadingIcon,
            prefix = prefix,
            suffix = suffix,
            accessibilityLabel = accessibilityLabel,
            keyboardOptions = keyboardOptions,
            supportingText = supportingText,
            visualTransformation = visualTransformation,
            textStyle = textStyle,
            keyboardActions = keyboardActions,
            requiredRules = requiredRules,
            singleLine = singleLine,
            minLines = minLines,
            maxLines = maxLines,
            interactionSource = interactionSource,
            focusModifier = focusModifier,
        )
    }
}

/**
 * This String variant has no presentationMode parameter, so it always renders the editable field.
 * Apart from that flag, its parameter list matches the overload below, and maxLines, minLines and
 * interactionSource get the same defaults as in the TextFieldValue variant.
 */
@Composable
fun BaseInput(
    value: String,
    onValueChange: (String) -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
    focusModifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: String? = null,
    validationState: ValidationState? = ValidationState.None,
    hasError: Boolean = false,
    onDone: () -> Unit = {},
    placeholder: String? = null,
    helperText: String? = null,
    textDecoration: TextDecoration? = null,
    leadingIcon: BaseClickableIcon? = null,
    prefix: String? = null,
    suffix: String? = null,
    accessibilityLabel: String? = null,
    keyboardOptions: AttemptStateKt? = AttemptStateKt.Start,
    supportingText: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    textStyle: KeyboardOptions = defaultKeyboardOptions(),
    keyboardActions: KeyboardActions = defaultKeyboardActions(),
    requiredRules: List<KeyboardOption> = emptyList(),
    singleLine: Boolean = false,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // The text is wrapped as InputEvent.TextChanged, and only TextChanged events reach
    // onValueChange; any other event kind returns Unit and is ignored. Because remember is keyed
    // on onValueChange, the same callback instance is kept until the caller passes a different
    // function.
    inputImpl(
        value = InputEvent.TextChanged(value),
        onEvent = remember(onValueChange) {
            { event: InputEvent ->
                when (event) {
                    is InputEvent.TextChanged -> onValueChange(event.value)
                    else -> Unit
                }
            }
        },
        testTag = testTag,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        label = label,
        validationState = validationState,
        hasError = hasError,
        onDone = onDone,
        placeholder = placeholder,
        helperText = helperText,
        textDecoration = textDecoration,
        leadingIcon = leadingIcon,
        prefix = prefix,
        suffix = suffix,
        accessibilityLabel = accessibilityLabel,
        keyboardOptions = keyboardOptions,
        supportingText = supportingText,
        visualTransformation = visualTransformation,
        textStyle = textStyle,
        keyboardActions = keyboardActions,
        requiredRules = requiredRules,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        interactionSource = interactionSource,
        focusModifier = focusModifier
    )
}

/**
 * This String variant adds presentationMode and uses it to choose between a display-only field and
 * the same editable path as the overload above.
 */
@Composable
fun BaseInput(
    value: String,
    onValueChange: (String) -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
    focusModifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: String? = null,
    validationState: ValidationState? = ValidationState.None,
    hasError: Boolean = false,
    onDone: () -> Unit = {},
    placeholder: String? = null,
    helperText: String? = null,
    textDecoration: TextDecoration? = null,
    leadingIcon: BaseClickableIcon? = null,
    prefix: String? = null,
    suffix: String? = null,
    accessibilityLabel: String? = null,
    keyboardOptions: AttemptStateKt? = AttemptStateKt.Start,
    supportingText: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    textStyle: KeyboardOptions = defaultKeyboardOptions(),
    keyboardActions: KeyboardActions = defaultKeyboardActions(),
    requiredRules: List<KeyboardOption> = emptyList(),
    singleLine: Boolean = false,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    presentationMode: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // When the flag is true, no editing callbacks are wired up, so onValueChange and onDone are
    // never invoked from this branch.
    if (presentationMode) {
        // The plain string is shown as it is. A null label, prefix or suffix falls back to an
        // empty string, and the tag gets the ".presentationMode" suffix, as in the TextFieldValue
        // variant.
        PresentationModeField(
            label = label ?: "",
            value = value,
            testTag = "$testTag.presentationMode",
            visualTransformation = visualTransformation,
            prefix = prefix ?: "",
            suffix = suffix ?: "",
        )
    } else {
        // The wiring is the same as in the always-editable String overload: TextChanged wraps the
        // text, and the remembered callback unwraps only TextChanged, dropping every other
        // InputEvent.
        inputImpl(
            value = InputEvent.TextChanged(value),
            onEvent = remember(onValueChange) {
                { event: InputEvent ->
                    when (event) {
                        is InputEvent.TextChanged -> onValueChange(event.value)
                        else -> Unit
                    }
                }
            },
            testTag = testTag,
            modifier = modifier,
            enabled = enabled,
            readOnly = readOnly,
            label = label,
            validationState = validationState,
            hasError = hasError,
            onDone = onDone,
            placeholder = placeholder,
            helperText = helperText,
            textDecoration = textDecoration,
            leadingIcon = leadingIcon,
            prefix = prefix,
            suffix = suffix,
            accessibilityLabel = accessibilityLabel,
            keyboardOptions = keyboardOptions,
            supportingText = supportingText,
            visualTransformation = visualTransformation,
            textStyle = textStyle,
            keyboardActions = keyboardActions,
            requiredRules = requiredRules,
            singleLine = singleLine,
            minLines = minLines,
            maxLines = maxLines,
            interactionSource = interactionSource,
            focusModifier = focusModifier
        )
    }
}
