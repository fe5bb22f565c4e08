package ui.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import app.ui.text.BaseText
import app.theme.ThemeAccessor

/**
 * `LabelSublabelSlot` is a composable function that displays a label, optionally followed by a sublabel, in a vertical column layout.
 *
 * @param modifier The layout modification for this composable, to adjust its placement, size, and appearance within its parent container.
 * @param label The primary text to be displayed in this slot, styled according to the specified `TextDetails`.
 * @param sublabel Optional secondary text to display below the primary label, styled according to a different `TextDetails`. Can be null if no sublabel is needed.
 * @param spacing The height of the spacer between the label and sublabel, taken from `ThemeAccessor` by default.
 * @param onOverflow A lambda function to be invoked if the label text takes more than one line, which indicates that the text is overflowing.
 * @param horizontal Specifies the alignment of the labels within the column. Text is aligned to the start for `Alignment.Start` and to the end otherwise.
 * @param testTag An identifier applied to the column for test automation frameworks to easily find and interact with this component.
 *
 * The composable uses a vertical column to arrange the label and sublabel with a spacer between them. The text alignment within each
 * label is aligned based on the specified horizontal alignment parameter. If the sublabel is provided and non-empty, it is displayed below the
 * label with the specified spacing. The `onOverflow` function is triggered if the label has more than one line of text, signaling overflow.
 */
@Composable
fun LabelSublabelSlot(
    modifier: Modifier = Modifier,
    label: TextDetails,
    sublabel: TextDetails? = null,
    spacing: Dp = ThemeAccessor.measuringTokens.spacing.extraSmall,
    onOverflow: () -> Unit = {},
    horizontal: Alignment.Horizontal = Alignment.Start,
    testTag: String = "LabelSubLabelSlot"
) {
    // Determine the text alignment based on the horizontal alignment parameter
    val textAlign =
        if (horizontal == Alignment.Start) TextAlign.Start else TextAlign.End

    // Column to stack label and sublabel vertically
    Column(
        modifier = modifier.testTag(testTag),
        horizontalAlignment = horizontal
    ) {
        // Display the main label text
        BaseText(
            text = label.text,
            style = label.style,
            color = label.color,
            testTag = label.testTag,
            textAlign = textAlign,
            onTextLayout = { textLayoutResult ->
                // Invoke onOverflow if the label exceeds one line
                if (textLayoutResult.lineCount > 1) onOverflow()
            }
        )

        // Optional sublabel text displayed below the main label
        if (sublabel != null && sublabel.text.isNotEmpty()) {
            // Spacer to separate label and sublabel by a defined height
            Spacer(modifier = Modifier.height(spacing))

            // Display the sublabel with specified styling and alignment
            BaseText(
                text = sublabel.text,
                style = sublabel.style,
                color = sublabel.color,
                testTag = sublabel.testTag,
                textAlign = textAlign
            )
        }
    }
}
