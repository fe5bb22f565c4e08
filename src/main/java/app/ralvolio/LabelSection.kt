package app.ralvolio

import androidx.compose.runtime.Composable
import ui.Modifier2
import accessibility.heading
import accessibility.mergeDescendants
import accessibility.semantics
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
    modifier: Modifier2 = Modifier2,
    onLayout: () -> Unit = {},
    tags: LabelSectionTestTag = LabelSectionTestTag(),
    isHeading: Boolean = false,
    sublabel: String? = null,
    isEnabled: Boolean = true
) {
    val tokens = defaultRalvoLioTokens()

    LabelSublabelSlot(
        modifier = modifier.semantics {
            // Heading semantics are set only together with the heading text style, so how the
            // label looks matches what it announces.
            if (isHeading) {
                heading()
            }
            // Label and sub-label are read by accessibility services as one node rather than two.
            mergeDescendants = true
        },
        labelTextDetails = TextDetails(
            text = label,
            testTag = tags.valueTag,
            textStyle = if (isHeading) tokens.headingTextStyle else tokens.labelTextStyle,
            textColor = if (isEnabled) tokens.labelColor else tokens.disabledLabelColor,
        ),
        sublabelTextDetails = sublabel?.let {
            // With a null sub-label, no sub-label details are passed and only the label is shown.
            TextDetails(
                text = it,
                testTag = tags.sublabelTag,
                textStyle = tokens.sublabelTextStyle,
                textColor = if (isEnabled) tokens.sublabelColor else tokens.disabledSubLabelColor
            )
        },
        verticalSpacing = tokens.verticalSpacing,
        onLayout = onLayout,
        testTag = tags.labelTag,
    )
}
