/*
 * Wraps a base text input as a password field that checks its text against a list of rules and
 * shows the message of the first rule that fails. Two remembered states are shared by the
 * composable body and the change handler: the latest validation result, and whether the error is
 * shown. On each edit the handler hides the error, revalidates the new text and passes the text
 * with its result to the caller. When validate is true, each recomposition also revalidates the
 * current value and shows the error if that value fails.
 */
package app.input.password

import Z1.A_2
import Z1.M_2
import Z1.h0_2
import Z1.z_2
import app.input.BaseTextInput
import app.input.TextAlignment
import app.input.ValidationState
import app.input.defaultKeyboardActions
import app.input.defaultKeyboardOptions
import app.ui.base.BaseClickableIcon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import m1.m_2
import n1.q_2
import o0.l_2
import validation.ValidationResult
import x1.d_2
import y0.d1_2
import y0.f1_2

@Composable
fun PasswordField(
    value: String,
    onValueChange: (String, ValidationResult) -> Unit,
    testTag: String,
    modifier: m_2 = m_2.a_5,
    textFieldModifier: m_2 = m_2.a_5,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    placeholder: String? = null,
    validationState: ValidationState? = ValidationState.None,
    clearable: Boolean = false,
    onAction: () -> Unit = {},
    hint: String? = null,
    prefix: String? = null,
    textDecoration: d_2? = null,
    trailingIcon: BaseClickableIcon? = null,
    suffix: String? = null,
    alignment: TextAlignment? = TextAlignment.Start,
    visualTransformation: h0_2 = M_2(),
    textStyle: f1_2 = defaultKeyboardOptions().c(z_2.b.b(), false, A_2.b.f()),
    colors: d1_2 = defaultKeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    validationRules: List<(String) -> ValidationResult> = emptyList(),
    validate: Boolean = false,
    interactionSource: o0.m_2 = remember { l_2.a() }
) {
    // Starts valid so nothing is flagged before any rule has run, and remember keeps the result
    // across recompositions.
    val validationResult = remember { mutableStateOf(ValidationResult(true)) }
    val isErrorShown = remember { mutableStateOf(false) }
    // Runs on every recomposition while validate is true, so a value set by the caller is checked
    // as well as typed input.
    if (validate) {
        writeValidation(validationResult, firstValidationFailure(validationRules, value))
    }
    // The error is shown only when validate is true and the stored result fails. Because this runs
    // on each recomposition, the false written by onPasswordChanged lasts only until the next
    // recomposition when validate is true.
    setErrorShown(isErrorShown, validate && !readValidation(validationResult).isValid)
    // Keyed on the rules and the callback, so the handler is rebuilt only when either changes; it
    // captures the same two remembered state holders each time.
    val onChange = remember(validationRules, onValueChange) {
        { value: String ->
            onPasswordChanged(
                onValueChange = onValueChange,
                isErrorShown = isErrorShown,
                validationRules = validationRules,
                validationResult = validationResult,
                value = value
            )
        }
    }
    // While the error is hidden, null is passed, so the input shows no message even if the stored
    // result is invalid.
    val errorMessage = if (isErrorShown(isErrorShown)) {
        readValidation(validationResult).errorMessage
    } else {
        null
    }

    BaseTextInput(
        value = value,
        onValueChange = onChange,
        testTag = testTag,
        modifier = modifier,
        textFieldModifier = textFieldModifier,
        enabled = enabled,
        readOnly = readOnly,
        placeholder = placeholder,
        validationState = validationState,
        clearable = clearable,
        onAction = onAction,
        hint = hint,
        prefix = prefix,
        textDecoration = textDecoration,
        trailingIcon = trailingIcon,
        suffix = suffix,
        alignment = alignment,
        errorMessage = errorMessage,
        visualTransformation = visualTransformation,
        style = textStyle,
        colors = colors,
        keyboardOptions = listOf(q_2.Password),
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        interactionSource = interactionSource
    )
}

// Hides the error while typing, revalidates the new value and reports it with its result.
private fun onPasswordChanged(
    onValueChange: (String, ValidationResult) -> Unit,
    isErrorShown: MutableState<Boolean>,
    validationRules: List<(String) -> ValidationResult>,
    validationResult: MutableState<ValidationResult>,
    value: String
) {
    // Typing hides any shown error until the composable body sets it again.
    setErrorShown(isErrorShown, false)
    // The result is written before it is read on the next line, so the caller receives the result
    // for the new text rather than for the previous one.
    writeValidation(validationResult, firstValidationFailure(validationRules, value))
    onValueChange(value, readValidation(validationResult))
}

/**
 * These helpers only read or write a state's value. Reading it during composition makes the
 * composable recompose when that state changes.
 */
private fun readValidation(state: MutableState<ValidationResult>): ValidationResult {
    return state.value
}

private fun writeValidation(
    state: MutableState<ValidationResult>,
    result: ValidationResult
) {
    state.value = result
}

private fun isErrorShown(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setErrorShown(
    state: MutableState<Boolean>,
    shown: Boolean
) {
    state.value = shown
}

// Returns the result of the first rule that fails, or a valid result when all pass.
private fun firstValidationFailure(
    validationRules: List<(String) -> ValidationResult>,
    value: String
): ValidationResult {
    // Rules run in list order and stop at the first failure. With rules [length, digit] and the
    // value "abc" failing length, the length result is returned and the digit rule never runs. An
    // empty list yields a valid result.
    for (validationRule in validationRules) {
        val result = validationRule(value)
        if (!result.isValid) return result
    }
    return ValidationResult(true)
}
