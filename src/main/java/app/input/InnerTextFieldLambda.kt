/*
 * Holds the settings of a date input field and, when invoked with the inner text field composable,
 * renders decorationBox around it. Every setting except the value and the focus flag is fixed at
 * construction. Those two are held as Compose State and read on each call, so the decoration
 * follows typing and focus without rebuilding this object. Changing any other setting, such as
 * enabled or the label, needs a new instance.
 */
package app.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import interaction.InteractionSource
import textinput.DateFieldValue
import vector.ImageVector

internal class InnerTextFieldLambda {
    /**
     * Shared with the text field that edits it. Reading .value inside invoke subscribes this
     * composable to text changes, and only the text part is passed on.
     */
    private final val valueState: MutableState<DateFieldValue>
    private final val enabled: Boolean
    private final val isError: Boolean
    private final val attemptType: AttemptType
    private final val tokens: BaseInputTokens
    private final val label: String
    private final val iconVector: ImageVector?
    private final val placeholder: String?
    private final val prefix: String?
    private final val suffix: String?
    private final val attemptState: AttemptState?
    private final val leadingIcon: @Composable () -> Unit
    private final val interactionSource: InteractionSource
    /**
     * Read once per invocation, so a focus change triggers recomposition and passes the new flag
     * to decorationBox.
     */
    private final val focusedState: State<Boolean>

    constructor(
        valueState: MutableState<DateFieldValue>,
        enabled: Boolean,
        isError: Boolean,
        attemptType: AttemptType,
        tokens: BaseInputTokens,
        label: String,
        iconVector: ImageVector?,
        placeholder: String?,
        prefix: String?,
        suffix: String?,
        attemptState: AttemptState?,
        leadingIcon: @Composable () -> Unit,
        interactionSource: InteractionSource,
        focusedState: State<Boolean>
    ) {
        this.valueState = valueState
        this.enabled = enabled
        this.isError = isError
        this.attemptType = attemptType
        this.tokens = tokens
        this.label = label
        this.iconVector = iconVector
        this.placeholder = placeholder
        this.prefix = prefix
        this.suffix = suffix
        this.attemptState = attemptState
        this.leadingIcon = leadingIcon
        this.interactionSource = interactionSource
        this.focusedState = focusedState
    }

    /**
     * Serves as the text field's decoration slot. innerTextField is the editable content and is
     * forwarded unchanged to decorationBox along with the captured settings.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        decorationBox(
            value = valueState.value.text,
            focused = focusedState.value,
            enabled = enabled,
            isError = isError,
            attemptType = attemptType,
            tokens = tokens,
            label = label,
            iconVector = iconVector,
            placeholder = placeholder,
            prefix = prefix,
            suffix = suffix,
            attemptState = attemptState,
            leadingIcon = leadingIcon,
            interactionSource = interactionSource,
            innerTextField = innerTextField
        )
    }
}
