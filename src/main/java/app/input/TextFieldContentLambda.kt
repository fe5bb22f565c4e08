/*
 * Renders decorationBox around a text field's inner content, using settings captured at
 * construction. The current value comes from a plain Ref.ObjectRef holder, and the focus flag
 * comes from Compose State. Both are read when invoke runs, so whoever owns the ref must write
 * element before the recomposition that should show it.
 */
package app.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import interaction.InteractionSource
import kotlin.jvm.internal.Ref
import textinput.DateFieldValue
import vector.ImageVector

internal class TextFieldContentLambda {
    /**
     * This is a plain mutable holder, not snapshot state. Writing element does not schedule
     * recomposition by itself, so new text appears only when this composable recomposes for
     * another reason, such as a focus change.
     */
    private final val valueRef: Ref.ObjectRef<DateFieldValue>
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
     * Reading .value in invoke subscribes the decoration to focus changes.
     */
    private final val focusedState: State<Boolean>

    constructor(
        valueRef: Ref.ObjectRef<DateFieldValue>,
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
        this.valueRef = valueRef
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
     * innerTextField is passed through untouched. Only value and focused are recomputed on each
     * call, and the other twelve arguments are the captured fields as given.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        decorationBox(
            value = valueRef.element.text,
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
