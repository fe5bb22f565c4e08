/*
 * Two deprecated composables pass their arguments through unchanged, ApexCheckbox to Checkbox with
 * a Boolean and ApexTriStateCheckbox to BaseCheckbox with a ToggleableState. Neither keeps any
 * state, so the caller holds the checked value or state and updates it from the callback. If the
 * caller passes no interactionSource, each call remembers its own MutableInteractionSource, so the
 * same one is kept across recompositions.
 */
package ui.checkbox

import T1.ToggleableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.checkbox.BaseCheckbox
import app.checkbox.Checkbox
import m1.Modifier
import o0.MutableInteractionSource

/**
 * Wrapper around [Checkbox]. The caller provides [testTag] as a unique identifier for compose
 * tests at the caller logic level.
 */
@Composable
@Deprecated(
    "only included as compatibility shim for apex-framework demo pending refactor",
    ReplaceWith("Checkbox(checked, onCheckedChange)")
)
fun ApexCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    testTag: String,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    errorText: String? = null,
    helperText: String? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    required: Boolean = false,
) {
    // Every argument is passed by name, so a change in the order of Checkbox's parameters cannot
    // send a value to the wrong one.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        label = label,
        testTag = testTag,
        modifier = modifier,
        supportingText = supportingText,
        errorText = errorText,
        helperText = helperText,
        enabled = enabled,
        interactionSource = interactionSource,
        required = required,
    )
}

/**
 * See [ApexCheckbox] comments for more details.
 */
@Composable
@Deprecated("only included as compatibility shim for apex-framework demo pending refactor",
    ReplaceWith("TriStateCheckbox(state, onClick)"))
/**
 * Unlike ApexCheckbox, this takes no required flag.
 */
fun ApexTriStateCheckbox(
    state: ToggleableState,
    onClick: () -> Unit,
    label: String,
    testTag: String,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    errorText: String? = null,
    helperText: String? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // onClick gets no new value, so the caller must work out the next ToggleableState itself.
    BaseCheckbox(
        state = state,
        onClick = onClick,
        label = label,
        testTag = testTag,
        modifier = modifier,
        supportingText = supportingText,
        errorText = errorText,
        helperText = helperText,
        enabled = enabled,
        interactionSource = interactionSource,
    )
}
