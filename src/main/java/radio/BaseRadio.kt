/*
 * Draws one full-width selectable row with a label, optional secondary texts and an optional
 * trailing radio button, styled from the tokens returned by defaultBaseRadioTokens. A single
 * interaction source feeds both the selectable modifier and the pressed and focused state reads,
 * so presses on the row recolour the background, texts and button together. The colour triple is
 * chosen once per recomposition and passed down to WrappedLabelValueRow and BaseRadioButton. The
 * caller owns selection state and gets it back only through onClick.
 */
package radio

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.base.WrappedLabelValueRow
import kotlin.text.isNullOrBlank

/**
 * Base component that provides a radio button with common functionality and customization options.
 */
@Composable
fun Radio(
    selected: Boolean,
    onClick: () -> Unit,
    label: String,
    testTag: String,
    modifier: Modifier = Modifier,
    subLabel: String? = null,
    subValue: String? = null,
    subSubLabel: String? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    hideRadioButton: Boolean = false
) {
    // These states come from the same interactionSource that is passed to selectable below, so
    // pressing anywhere on the row flips them.
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val tokens = defaultBaseRadioTokens()

    // State colors
    val (containerColor, labelColor, secondaryColor) = when {
        // Branch order matters: a disabled row that is also focused or pressed still gets the
        // disabled colours, because this case is tested first.
        !enabled -> Triple(
            tokens.disabledBackgroundColor,
            tokens.disabledPrimaryTextColor,
            tokens.disabledSecondaryTextColor
        )
        // Pressed and focused share one colour set; with the default tokens the two text colours
        // equal the resting ones, so only the background changes.
        isPressed || isFocused -> Triple(
            tokens.focusedBackgroundColor,
            tokens.focusedPrimaryTextColor,
            tokens.focusedSecondaryTextColor
        )
        else -> Triple(
            tokens.backgroundColor,
            tokens.primaryTextColor,
            tokens.secondaryTextColor
        )
    }

    // The whole row is the selectable target; a hidden radio button also disables selection
    val semanticsModifier = modifier
        .fillMaxWidth()
        .defaultMinSize(minHeight = tokens.minHeight)
        .background(containerColor)
        .testTag(testTag)
        .semantics(mergeDescendants = true) {
            // Together with mergeDescendants, the label, sub texts and button are read as one node
            // with the RadioButton role set by selectable.
            isTraversalGroup = true
        }
        .selectable(
            selected = selected,
            interactionSource = interactionSource,
            indication = ripple(),
            enabled = enabled && !hideRadioButton,
            role = Role.RadioButton,
            onClick = onClick
        )

    // The Box is the only element carrying the click, background and semantics, so the child
    // button takes no click of its own.
    Box(modifier = semanticsModifier) {
        // Extend vertical padding when subLabel or subSubLabel is not empty
        val effectiveVerticalPadding = if (subLabel.isNullOrBlank() && subSubLabel.isNullOrBlank()) {
            // Only subLabel and subSubLabel are checked, and subValue is not. For example,
            // subLabel "" with subSubLabel null counts as empty and keeps the default padding.
            tokens.defaultVerticalPadding
        } else {
            tokens.extendedVerticalPadding
        }

        // The trailing lambda supplies the radio button slot, and the token colours and spacing
        // are forwarded unchanged.
        WrappedLabelValueRow(
            label = label,
            subLabel = subLabel,
            subValue = subValue,
            subSubLabel = subSubLabel,
            testTag = testTag,
            labelSpacing = tokens.labelSpacing,
            gapBetweenItems = tokens.gapBetweenItems,
            lineHeightMultiplier = tokens.lineHeightMultiplier,
            primaryColor = labelColor,
            primaryTextStyle = tokens.primaryTextStyle,
            secondaryColor = secondaryColor,
            secondaryTextStyle = tokens.secondaryTextStyle,
            modifier = Modifier.padding(
                horizontal = tokens.horizontalPadding,
                vertical = effectiveVerticalPadding
            )
        ) {
            // When hidden, the row still draws its texts and background.
            if (!hideRadioButton) {
                // Selected and unselected share one colour, so selection is shown only by the
                // button's own filled or empty drawing. The disabled colours apply when enabled is
                // false.
                val color = when {
                    isPressed || isFocused -> tokens.focusedRadioButtonColor
                    else -> tokens.radioButtonColor
                }
                // Click is handled by the selectable row
                BaseRadioButton(
                    selected = selected,
                    onClick = null,
                    enabled = enabled,
                    colors = BaseRadioButtonDefaults.colors(
                        selectedColor = color,
                        unselectedColor = color,
                        disabledSelectedColor = tokens.disabledRadioButtonColor,
                        disabledUnselectedColor = tokens.disabledRadioButtonColor
                    ),
                    contentPadding = 0.dp
                )
            }
        }
    }
}
