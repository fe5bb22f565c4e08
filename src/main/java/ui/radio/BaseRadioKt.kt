package ui.radio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.testTag
import app.ralvolio.WrappableRalvoLio
import fds.checkbox.BelleRiaTestTag
import m1.Alignment
import m1.Modifier
import o0.MutableInteractionSource
import R1.G
import R1.H_2
import R1.Role
import R1.semantics
import T0.RadioButton
import T0.ripple
import ui.core.FavorMode
import ui.core.Orientation
import w0.toggleable

/**
 * Stateless radio row: the caller owns selected and must update it in onClick, and the whole row
 * is the tap target.
 */
@Composable
fun BaseRadio(
    selected: Boolean,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    value: String? = null,
    subLabel: String? = null,
    helperText: String? = null,
    favorMode: FavorMode? = FavorMode.FavorLabel,
    horizontal: Alignment.Horizontal = Alignment.j(),
    orientation: Orientation? = Orientation.Horizontal,
    tag: BelleRiaTestTag = BelleRiaTestTag("FDSRadioTestTag"),
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Passed into the row's semantics below, so it must change with selected.
    val onOff = if (selected) {
        "Selected"
    } else {
        "Not selected"
    }
    val labelingTestTags = tag.labeling
    // Merging descendants makes the label, texts and button one accessibility node, so they are
    // focused and announced together.
    val mainModifier = modifier
        .semantics(mergeDescendants = true) {
            H_2.a(this, true)
            G.u0(this, onOff)
        }
        .toggleable(
            value = selected,
            interactionSource = interactionSource,
            // The toggled value is ignored; the caller decides the new selection.
            onValueChange = { onClick() },
            enabled = enabled,
            role = Role.f(),
            indication = ripple(),
        )
    // The inner RadioButton has onClick = null and shares interactionSource, so only the row
    // handles input while the button still shows press feedback.
    WrappableRalvoLio(
        labelText = label,
        mainModifier = mainModifier,
        value = value,
        subLabel = subLabel,
        helperText = helperText,
        horizontalAlignment = horizontal,

        orientation = orientation,
        favorMode = favorMode,
        testTag = labelingTestTags,
        enabled = enabled,
        interactionSource = interactionSource,
        content = {
            val finalModifier = Modifier.testTag(tag.optionTag)
            RadioButton(
                selected = selected,
                onClick = null,
                modifier = finalModifier,
                enabled = enabled,
                colors = defaultFDSRadioButtonColors(),
                interactionSource = interactionSource
            )
        }
    )
}
