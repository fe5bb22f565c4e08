/*
 * Renders a form field header row: a label on the left and a tooltip control after it, both styled
 * with the tokens and attempt type read from ComposeContainerComponent. BaseGalreTo lays out the
 * row, LabelSection builds the label text, and RequireMarkConfig supplies a suffix chosen by the
 * validation state. The labelVisible flag only changes accessibility semantics, so the label text
 * is still drawn when it is false.
 */
package galreTo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.input.AttemptType
import app.input.BaseInputTokens
import app.input.ComposeContainerComponent
import app.input.ValidationState
import app.ui.tooltip.BaseToolTip
import apex.components.text.ApexTextStyled
import com.solberia.apex.cl.R

@Composable
fun BaseGalreTo(
    modifier: Modifier = Modifier,
    label: String,
    tag: String = "BaseGalreTo",
    validation: ValidationState = ValidationState.None,
    tooltipEnabled: Boolean = false,
    labelVisible: Boolean = true,
    onTooltipClicked: () -> Unit,
) {
    val tokens = ComposeContainerComponent.tokens()
    val attemptType = ComposeContainerComponent.attemptType()

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the label the width left after the tooltip is measured. Its own
        // vertical centering overrides the row's Top alignment for the label only.
        LabelSection(
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
            label = label,
            visible = labelVisible,
            validation = validation,
            tag = tag
        )

        BaseToolTip(
            title = label,
            tooltipEnabled = tooltipEnabled,
            tokens = tokens,
            attemptType = attemptType,
            onClick = onTooltipClicked,
        )
    }
}

@Composable
private fun LabelSection(
    modifier: Modifier = Modifier,
    label: String,
    visible: Boolean = true,
    validation: ValidationState = ValidationState.None,
    tag: String
) {
    val tokens: BaseInputTokens = ComposeContainerComponent.tokens()
    val attemptType: AttemptType = ComposeContainerComponent.attemptType()

    val labelSpan =
        tokens.labelTextStyle.copy(color = attemptType.labelColor()).toSpanStyle()

    val requiredMarkWithLabel = buildAnnotatedString {
        withStyle(labelSpan) {
            append(label)
        }

        // The returned AnnotatedString carries its own spans, so the suffix keeps its styles
        // instead of taking on the label span.
        append(RequireMarkConfig(
            validation = validation,
            tokens = tokens,
            attemptType = attemptType
        ))
    }

    // Hides the label from accessibility services when it is not visible
    val clearDescription: SemanticsPropertyReceiver.() -> Unit = remember(visible) {
        {
            if (visible.not()) {
                invisibleToUser()
            }
        }
    }

    // The test tag for the default tag is "BaseGalreTo.label". The caller's modifier is chained
    // after the semantics.
    ApexTextStyled(
        modifier = Modifier
            .testTag("${tag}.label")
            .semantics(mergeDescendants = false, clearDescription)
            .then(modifier),
        text = requiredMarkWithLabel
    )
}

@Composable
private fun RequireMarkConfig(
    validation: ValidationState = ValidationState.None,
    tokens: BaseInputTokens,
    attemptType: AttemptType
): AnnotatedString {
    // Both spans use the required-mark text style. This one uses the label color for the
    // parentheses and words, and the next one uses the mark color for the asterisk alone.
    val requiredSpan = tokens.requiredMarkTextStyle.copy(
        color = attemptType.labelColor(),
    ).toSpanStyle()

    val requiredMarkSpan = tokens.requiredMarkTextStyle.copy(
        color = attemptType.requiredMarkColor(),
    ).toSpanStyle()

    return buildAnnotatedString {

        // For Required the suffix is " (" + "*" + the required string + ") ". For Optional it is "
        // (" + the optional string + ") ". For None it is empty.
        if (validation != ValidationState.None) {
            withStyle(requiredSpan) { append(" (") }
        }

        if (validation == ValidationState.Required) {
            withStyle(requiredMarkSpan) { append("*") }
        }

        // Any state other than None or Optional gets the required string, but only Required adds
        // the asterisk.
        if (validation != ValidationState.None) withStyle(requiredSpan) {
            append(
                stringResource(
                    if (validation == ValidationState.Optional) R.string.optional
                    else R.string.required
                )
            )
            // The trailing space after the closing parenthesis is part of the styled suffix.
            append(") ")
        }
    }
}
