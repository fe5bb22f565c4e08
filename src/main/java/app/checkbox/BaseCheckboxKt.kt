/*
 * Draws a full-width clickable row that pairs label texts with a tri-state checkbox, styled from
 * theme tokens. The ToggleableState overload does the work. It reads press and focus from the
 * interaction source and picks background, text and box colors. It puts click handling, ripple and
 * checkbox semantics on the whole row, so the inner TriStateCheckbox only displays state. The
 * Boolean overload turns checked into a state and wraps onClick so it receives the inverted value,
 * then delegates. Read-only rows keep their texts but lose the box and the click.
 */
package app.checkbox

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.state.ToggleableState
import app.ui.base.labelValueRow

@Composable
fun BaseCheckbox(
    state: ToggleableState,
    onClick: () -> Unit,
    label: String,
    testTag: String,
    modifier: Modifier = Modifier,
    subLabel: String? = null,
    subText: String? = null,
    secondaryText: String? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    readOnly: Boolean = false
) {
    // Press and focus come from the same interactionSource that triStateToggleable writes into, so
    // a caller that passes its own source sees the same interactions the row reacts to.
    val isFirstActive by interactionSource.collectIsPressedAsState()
    val isSecondActive by interactionSource.collectIsFocusedAsState()
    val tokens = defaultBaseCheckboxTokens()
    
    // Disabled is checked first, so a disabled row that still holds focus gets the disabled
    // colors.
    val (backgroundColor, labelColor, valueColor) = when {
        !enabled -> Triple(tokens.disabledBackgroundColor, tokens.disabledPrimaryTextColor, tokens.disabledSecondaryTextColor)
        isFirstActive || isSecondActive -> Triple(tokens.focusedBackgroundColor, tokens.focusedPrimaryTextColor, tokens.focusedSecondaryTextColor)
        else -> Triple(tokens.backgroundColor, tokens.primaryTextColor, tokens.secondaryTextColor)
    }
    
    val rowModifier = modifier
        .fillMaxWidth()
        .defaultMinSize(minHeight = tokens.minimumHeight)
        .background(backgroundColor)
        .testTag(testTag)
    
    // readOnly only turns off the click; the colors still follow enabled, so an enabled read-only
    // row looks like a normal one.
    val isEnabled = enabled && !readOnly
    // Only subLabel or secondaryText can widen the padding; subText alone does not, and a blank
    // string such as " " counts as absent.
    val verticalPadding = if (!subLabel.isNullOrBlank() || !secondaryText.isNullOrBlank()) {
        tokens.extendedVerticalPadding
    } else {
        tokens.defaultVerticalPadding
    }
    
    // Merging descendants makes the texts and the box one accessibility node, and the toggle sits
    // on the row, so the whole row is the tap target.
    val finalModifier = rowModifier
        .semantics(mergeDescendants = true) { isTraversalGroup = true }
        .triStateToggleable(
            state = state,
            interactionSource = interactionSource,
            indication = ripple(),
            enabled = isEnabled,
            role = Role.Checkbox,
            onClick = onClick
        )
    
    Box(modifier = finalModifier) {
        labelValueRow(
            label,
            subLabel,
            subText,
            secondaryText,
            testTag,
            tokens.horizontalPadding,
            tokens.verticalSpacing,
            tokens.horizontalItemSpacing,
            labelColor,
            tokens.labelTextStyle,
            valueColor,
            tokens.valueTextStyle,
            Modifier.padding(horizontal = tokens.contentHorizontalPadding, vertical = verticalPadding)
        ) {
            // A read-only checkbox shows only its texts
            if (!readOnly) {
                // Checked and unchecked boxes share one color, switched to the focused color while
                // the row is pressed or focused.
                val checkboxColor = if (!isFirstActive && !isSecondActive) {
                    tokens.checkboxColor
                } else {
                    tokens.focusedCheckboxColor
                }
                // A null onClick leaves the box without its own click handling, so taps reach only
                // the row's toggle and are not handled twice.
                TriStateCheckbox(
                    state = state,
                    onClick = null,
                    enabled = enabled,
                    colors = CheckboxDefaults.colors(
                        checkedColor = checkboxColor,
                        uncheckedColor = checkboxColor,
                        checkmarkColor = tokens.checkmarkColor,
                        disabledCheckedColor = tokens.disabledCheckboxColor,
                        disabledUncheckedColor = tokens.disabledCheckboxColor,
                        disabledIndeterminateColor = tokens.disabledCheckboxColor
                    ),
                    checkboxSize = tokens.checkboxSize,
                    strokeWidth = tokens.checkboxStrokeWidth
                )
            }
        }
    }
}

/**
 * Checkbox component.
 * A two-state checkbox that can be checked or unchecked.
 */
@Composable
fun BaseCheckbox(
    checked: Boolean,
    onClick: (Boolean) -> Unit,
    label: String,
    testTag: String,
    modifier: Modifier = Modifier,
    subLabel: String? = null,
    subText: String? = null,
    secondaryText: String? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    readOnly: Boolean = false
) {
    // True maps to On and false to Off, so this overload never shows the indeterminate state.
    val state = ToggleableState(checked)
    // Keyed on checked and onClick, so a stale value is never sent. Tapping a checked box calls
    // onClick(false), but the box changes only when the caller passes the new checked value back.
    val onToggle = remember(checked, onClick) {
        { onClick(!checked) }
    }
    
    BaseCheckbox(
        state = state,
        onClick = onToggle,
        label = label,
        testTag = testTag,
        modifier = modifier,
        subLabel = subLabel,
        subText = subText,
        secondaryText = secondaryText,
        enabled = enabled,
        interactionSource = interactionSource,
        readOnly = readOnly
    )
}
