/*
 * Draws one radio option as a row of label, sublabel, value and helper text, with a radio button
 * as leading content. The row itself takes the click, through a toggleable modifier with the
 * radio-button role. The inner RadioButton has no click handler of its own and shares the row's
 * interactionSource, so presses on the row drive its visuals. Selection is not held here: the
 * caller passes selected and must update it inside onClick.
 */
package ui.radio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.ripple
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.theme.ThemeAccessor
import app.ui.base.WrappableLabelValueRow
import fds.checkbox.BelleRiaTestTag
import ui.core.FavorMode
import ui.core.Orientation

@OptIn(ExperimentalComposeUiApi::class)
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
    horizontal: Alignment.Horizontal = Alignment.Start,
    orientation: Orientation? = Orientation.Horizontal,
    tag: BelleRiaTestTag = BelleRiaTestTag("FDSRadioTestTag"),
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Spoken state for accessibility, so selected = true is announced as "Selected" and false as
    // "Not selected".
    val onOff = if (selected) {
        "Selected"
    } else {
        "Not selected"
    }
    // Only the labeling's wrapperTag is used, on the row, while the button gets the separate
    // option tag.
    val labelingTestTags = tag.getLabeling()
    // The semantics block comes before toggleable, and mergeDescendants joins the label texts and
    // the button into one accessibility node that carries the row's state and role.
    val mainModifier = modifier
        .semantics(mergeDescendants = true) {
            // Exposes the testTag values below as resource ids, so UI test tools outside Compose
            // can find the row and the button.
            testTagsAsResourceId = true
            stateDescription = onOff
        }
        .toggleable(
            value = selected,
            interactionSource = interactionSource,
            // The toggled value is ignored; the caller decides the new selection.
            onValueChange = { onClick() },
            enabled = enabled,
            role = Role.RadioButton,
            indication = ripple(),
        )
    // Spacing for the row comes from the theme's measuring tokens, and its colors and text styles
    // come from the theme's color scheme and typography.
    val tokens = ThemeAccessor.measuringTokens
    // The button is passed as leadingContent with onClick = null, so it only mirrors selected and
    // enabled, and all input goes through mainModifier on the row.
    WrappableLabelValueRow(
        label = label,
        subLabel = subLabel,
        value = value,
        subValue = helperText,
        testTag = labelingTestTags.wrapperTag,
        fontScaleThreshold = 1.3f,
        rowSpacing = tokens.spacing.small.value,
        sectionSpacing = tokens.spacing.extraSmall.value,
        labelColor = ThemeAccessor.colorScheme.textFill,
        primaryTextStyle = ThemeAccessor.typography.formLabel,
        subLabelColor = ThemeAccessor.colorScheme.textFillSecondary,
        secondaryTextStyle = ThemeAccessor.typography.formSublabel,
        modifier = mainModifier,
        verticalAlignment = Alignment.CenterVertically,
        leadingContent = {
            val finalModifier = Modifier.testTag(tag.getOptionTag())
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
