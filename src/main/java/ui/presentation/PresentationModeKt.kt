/*
 * Shows a labelled value through RalvoLio at full width, with the visual transformation applied to
 * the raw value and the result placed between prefix and suffix.
 */
package ui.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import ui.core.ChangeDirection
import ralvolio.RalvoLio
import ralvolio.RalvoLioFavor

@Composable
fun BasePresentationMode(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    tag: String = "ApexPresentationMode",
    visualTransformation: VisualTransformation = VisualTransformation.None,
    prefix: String = "",
    suffix: String = ""
) {
    // The prefix and suffix are added after filtering, so the transformation never sees them, and
    // only the filtered text is kept, not its offset mapping.
    RalvoLio(
        modifier = modifier.fillMaxWidth(),
        label = label,
        value = prefix + visualTransformation
            .filter(
                text = AnnotatedString(value)
            )
            .text.text + suffix,
        testTag = tag,
        wrapping = RalvoLioFavor.FavorValue,
        valueDirection = ChangeDirection.NONE
    )
}
