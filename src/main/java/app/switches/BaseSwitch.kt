package app.switches

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import ui.core.LabelSublabelSlot
import ui.core.TextDetails

/**
 * The Base Switch component with a label and (optional) sublabel text on the start and a switch on
 * the end.
 *
 * @param label the label of the switch.
 * @param checked true if the switch is checked.
 * @param onChecked the lambda to be invoked when the switch value changes.
 * @param modifier the modifier.
 * @param subLabel the sublabel.
 * @param useSubLabelAlignment if true, then the Row aligns its children and itself optimized for a
 *   single- or 2-line of text in the case there is a sub-label
 * @param showThumbIcon true if the thumb has an icon to represent the state.
 * @param testTag the test tag for qa automation.
 * @param enabled true if the switch is enabled and can be used.
 * @param interactionSource to emit programmatic interactions (e.g. focus, hover), the same object
 *   can be used on multiple sibling components.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
public fun BaseSwitch(
    label: String,
    checked: Boolean,
    onChecked: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    subLabel: String? = null,
    useSubLabelAlignment: Boolean = false,
    showThumbIcon: Boolean = false,
    testTag: String = "FDSSwitch",
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Read on every composition from MaterialTheme and ThemeAccessor, so colours and spacing
    // follow the current theme.
    val tokens = defaultBaseSwitchTokens()

    // Pressed and focused states come from the same interactionSource that the row and the Switch
    // share.
    val state = interactionSource.collectIsPressedAsState()
    val focused = interactionSource.collectIsFocusedAsState()

    // Either a press or focus selects the highlight. Otherwise the default is Color.Unspecified.
    val selectedBackgroundColor =
        if (state.value || focused.value) tokens.backgroundHoverOrFocused
        else tokens.backgroundColor

    // Top alignment needs both the flag and a sublabel with non-whitespace text. A null, empty or
    // blank sublabel centers vertically even when the flag is set.
    val contentAlignment =
        if (useSubLabelAlignment == true && subLabel?.isNotBlank() == true)
            Alignment.Top
        else Alignment.CenterVertically

    val labelColor = if (enabled) tokens.labelColor else tokens.disabledColor
    val sublabelColor = if (enabled) tokens.sublabelColor else tokens.disabledColor
    // The same blank check is used here, but it does not depend on useSubLabelAlignment. Any
    // non-blank sublabel switches to the two-line padding.
    val padding =
        if (subLabel != null && subLabel.isNotBlank()) tokens.verticalPaddingWithSubLabel
        else tokens.verticalPadding

    // Background comes before padding, so the highlight also covers the horizontal padding. The
    // whole row is toggleable, so a tap anywhere calls onChecked with the flipped value.
    Row(
        modifier =
        modifier.background(color = selectedBackgroundColor).toggleable(
            value = checked,
            interactionSource = interactionSource,
            indication = ripple(),
            enabled = enabled,
            role = Role.Switch,
            onValueChange = onChecked,
        ).testTag(tag = "$testTag.container")
            .semantics(mergeDescendants = true) {
                // Test tags are exposed as resource ids only while the switch is enabled.
                testTagsAsResourceId = enabled
                // Merging descendants lets accessibility read the label, sublabel and state as one
                // switch.
                role = Role.Switch
            }
            .padding(horizontal = tokens.horizontalPadding),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = contentAlignment,
    ) {
        // The weight lets the label take the remaining width, which keeps the switch pinned at the
        // end.
        LabelSublabelSlot(
            Modifier.padding(vertical = padding).weight(1f),
            TextDetails(label, "$testTag.label", tokens.labelTextStyle, labelColor),
            TextDetails(subLabel ?: "", "$testTag.subLabel", tokens.sublabelTextStyle, sublabelColor),
        )

        Switch(
            checked = checked,
            onCheckedChange = { onChecked(!checked) },
            // The row's toggleable semantics already describe the switch
            modifier = Modifier.padding(start = tokens.switchSpacer).testTag(tag = "$testTag.switch")
                .semantics { invisibleToUser() },
            thumbContent = if (showThumbIcon) {
                {
                    // The icon has no description because the Switch is hidden from accessibility.
                    // The row already reports the state.
                    Icon(
                        modifier = Modifier.testTag("$testTag.thumbIcon"),
                        imageVector = if (checked) Icons.Filled.Check else Icons.Filled.Close,
                        contentDescription = null,
                    )
                }
            } else {
                // Null thumb content leaves the thumb without an icon.
                null
            },
            enabled = enabled,
            interactionSource = interactionSource,
        )
    }
}
