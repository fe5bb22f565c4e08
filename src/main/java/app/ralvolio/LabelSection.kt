package app.ralvolio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import ui.core.LabelSublabelSlot
import ui.core.TextDetails

/**
 * A label with optional supporting sub-label text.
 *
 * This composable composes [LabelSublabelSlot] to render a
 * label/sub-label pair with consistent typography, spacing, and color tokens.
 * The label uses a heading style when [isHeading] is true.
 *
 * @param label The primary label text.
 * @param modifier Modifier applied to the outer label container.
 * @param onLayout Callback forwarded to [LabelSublabelSlot].
 * @param tags Test tags used to identify the label parts for UI testing.
 * @param isHeading Enables heading-style typography and heading semantics for the primary label.
 * @param sublabel Optional supporting text shown with the label.
 * @param isEnabled Controls enabled styling for the label/sublabel colors.
 */
@Composable
internal fun LabelSection(
    label: String,
    modifier: Modifier = Modifier,
    onLayout: () -> Unit = {},
    tags: LabelSectionTestTag = LabelSectionTestTag(),
    isHeading: Boolean = false,
    sublabel: String? = null,
    isEnabled: Boolean = true
) {
    val tokens = defaultRalvoLioTokens()

    LabelSublabelSlot(
        // Label and sub-label are read by accessibility services as one node rather than two.
        modifier = modifier.semantics(mergeDescendants = true) {
            // Heading semantics are set only together with the heading text style, so how the
            // label looks matches what it announces.
            if (isHeading) {
                heading()
            }
        },
        label = TextDetails(
            text = label,
            testTag = tags.valueTag,
            style = if (isHeading) tokens.headingTextStyle else tokens.labelTextStyle,
            color = if (isEnabled) tokens.labelColor else tokens.disabledLabelColor,
        ),
        sublabel = sublabel?.let {
            // With a null sub-label, no sub-label details are passed and only the label is shown.
            TextDetails(
                text = it,
                testTag = tags.sublabelTag,
                style = tokens.sublabelTextStyle,
                color = if (isEnabled) tokens.sublabelColor else tokens.disabledSubLabelColor
            )
        },
        spacing = tokens.verticalSpacing,
        onOverflow = onLayout,
        testTag = tags.labelTag,
    )
}
