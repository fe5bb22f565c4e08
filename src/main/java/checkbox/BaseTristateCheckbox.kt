package checkbox

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.state.ToggleableState
import app.theme.ThemeAccessor
import app.ui.base.WrappableLabelValueRow
import fds.checkbox.BelleRiaTestTag
import ui.core.FavorMode
import ui.core.Orientation

/*
* A base implementation for a tri-state checkbox component that can be in "On," "Off," or "Indeterminate" states.
* This implementation handles the display and behavior of the checkbox, including labels, interaction sources, and state changes.
*
* state: Determine the state of the checkbox.
* onClick: Action to be performed on checkbox state change.
* label: Text label to be displayed next to the checkbox.
* modifier: Modifier.
* helperText: An optional helper text.
* trailingText: An optional trailing text.
* errorText: An optional error text.
* favorMode: Determines the favor mode. Default to FavorLabel.
* horizontalAlignment: Horizontal alignment of the checkbox and label. Default to Start.
* orientation: Orientation of the checkbox and label ( Horizontal / Vertical). Default to Horizontal
* testTag: Test tag of the checkbox.
* interactionSource: MutableInteractionSource for the checkbox.
* enabled: Determines whether the checkbox is enabled or disabled. A disabled checkbox can't be interacted with.
*/

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun BaseTristateCheckbox(
    state: ToggleableState,
    onClick: () -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    helperText: String? = null,
    trailingText: String? = null,
    errorText: String? = null,
    favorMode: FavorMode? = FavorMode.FavorLabel,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    orientation: Orientation? = Orientation.Horizontal,
    testTag: BelleRiaTestTag = BelleRiaTestTag("FDSCheckbox"),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true,
) {
    // Exhaustive over all three ToggleableState values, so the announced state always matches the
    // drawn one. The strings are fixed English, not resources.
    val stateDescriptionText = when (state) {
        ToggleableState.On -> "Checked"
        ToggleableState.Off -> "Unchecked"
        ToggleableState.Indeterminate -> "Indeterminate"
    }

    // Semantics and triStateToggleable go on the modifier given to WrappableRalvoLio, not on
    // the box. The inner TriStateCheckbox gets onClick = null, so the outer toggleable is the only
    // click handler. A second handler would create a nested click target and a duplicate checkbox
    // node. Both share interactionSource, so a press on the row also shows as pressed on the box.
    // enabled is passed to both so they never disagree.
    val tokens = ThemeAccessor.measuringTokens
    val checkboxSize = tokens.assetSize.checkbox.width
    WrappableLabelValueRow(
        label = label,
        subLabel = helperText,
        value = trailingText,
        subValue = errorText,
        testTag = testTag.getLabeling().wrapperTag,
        fontScaleThreshold = 1.3f,
        rowSpacing = tokens.spacing.small.value,
        sectionSpacing = tokens.spacing.extraSmall.value,
        labelColor = ThemeAccessor.colorScheme.textFill,
        primaryTextStyle = ThemeAccessor.typography.formLabel,
        subLabelColor = ThemeAccessor.colorScheme.textFillSecondary,
        secondaryTextStyle = ThemeAccessor.typography.formSublabel,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .semantics(mergeDescendants = true) {
                // Exposes test tags as resource ids for UI tests
                testTagsAsResourceId = true
                // mergeDescendants folds the label and the helper, trailing and error texts into
                // one node that announces this state.
                stateDescription = stateDescriptionText
            }
            .triStateToggleable(
                state = state,
                interactionSource = interactionSource,
                role = Role.Checkbox,
                indication = ripple(),
                enabled = enabled,
                onClick = { onClick() },
            ),
    ) {
        TriStateCheckbox(
            state = state,
            onClick = null,
            modifier = Modifier.testTag(testTag.getOptionTag()).size(checkboxSize),
            enabled = enabled,
            colors = defaultColors(),
            interactionSource = interactionSource,
        )
    }
}
