/*
 * Draws a Material 3 button whose sizing, padding, shape and label style come from the variant's
 * layout tokens and whose colors come from its color tokens. Colors are chosen in two steps:
 * enabled picks the normal or disabled token set, then hover or focus, read from the shared
 * interaction source, swaps in the focus-and-hover trio, but only while enabled. The size argument
 * picks the large or small height and padding. Inside, an optional leading icon, the label and an
 * optional trailing icon sit in a row, and one merged semantics node carries the button role.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.icon.IconSize
import app.icon.IconSlot
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import app.ui.text.BaseText
import ui.underline.dottedUnderline
import com.solberia.fds.kit.R

@Composable
fun BaseButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: IconSize = IconSize.LARGE,
    testTag: String ="BaseButton",
    icon: IconSlot? = null,
    variant: ButtonVariant = ButtonVariant.PrimaryVariant,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Both states come from the same source passed to Button below, so a caller-supplied source
    // can drive or observe them.
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val defaultBaseButtonTokens = variant.buttonTokens()
    val defaultColors = if (enabled) {
        variant.buttonColorTokens()
    } else {
        variant.disabledBaseButtonColorTokens()
    }
    // Example: enabled = false while hovered still gives the base disabled colors, because the
    // condition needs enabled; enabled and focused gives the focus-and-hover trio.
    val (contentColor, backgroundColor, borderColor) = if (enabled && (isHovered || isFocused)) {
        Triple(
            defaultColors.focusAndHoverContentColor,
            defaultColors.focusAndHoverBackgroundColor,
            defaultColors.focusAndHoverBorderColor
        )
    } else {
        Triple(
            defaultColors.contentColor,
            defaultColors.backgroundColor,
            defaultColors.borderColor
        )
    }
    // Read here because stringResource is composable and the semantics block below is not.
    val unlabeledDescription = stringResource(R.string.a11y_button_unlabeled_content_description)
    Button(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = defaultBaseButtonTokens.minWidth)
            .heightIn(
                when (size) {
                    IconSize.LARGE -> defaultBaseButtonTokens.largeMinHeight
                    IconSize.SMALL -> defaultBaseButtonTokens.smallMinHeight
                },
                Dp.Infinity
            ).semantics(mergeDescendants = true) {
                // Merging descendants folds the label text and icon semantics into this one node.
                applyButtonSemantics(
                    label = label,
                    contentDescription = unlabeledDescription,
                )
            }.testTag(testTag),
        enabled = enabled,
        shape = defaultBaseButtonTokens.buttonShape,
        elevation = buttonElevationFlat(),
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = contentColor,
            disabledContainerColor = defaultColors.backgroundColor,
            disabledContentColor = defaultColors.contentColor
        ),
        contentPadding = PaddingValues(
            horizontal = when (size) {
                IconSize.LARGE -> defaultBaseButtonTokens.largeHorizontalPadding
                IconSize.SMALL -> defaultBaseButtonTokens.smallHorizontalPadding
            },
            vertical = when (size) {
                IconSize.LARGE -> defaultBaseButtonTokens.largeVerticalPadding
                IconSize.SMALL -> defaultBaseButtonTokens.smallVerticalPadding
            }
        ),
        border = if (borderColor.isSpecified) {
            BorderStroke(
                width = defaultBaseButtonTokens.borderWidth,
                color = borderColor
            )
        } else {
            null
        },
        interactionSource = interactionSource
    ) {
        // The safe cast gives null unless icon is a LeadingIcon slot; this icon has no description
        // of its own, so the merged label describes the button.
        val leadingIcon = (icon as? IconSlot.LeadingIcon)?.icon
        if (leadingIcon != null) {
            Icon(
                imageVector = leadingIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(defaultBaseButtonTokens.buttonIconSize)
                    .padding(
                        end = defaultBaseButtonTokens.itemSpacing,
                    ).testTag(
                        "$testTag.leadingIcon",
                    ),
                tint = contentColor
            )
        }
        BaseText(
            text = label,
            style = defaultBaseButtonTokens.labelStyle,
            modifier = Modifier
                .weight(
                    weight = 1f,
                    fill = false,
                ).then(
                    if (variant == ButtonVariant.QuaternaryVariant || variant == ButtonVariant.UnderlinedActionVariant) {
                        Modifier.dottedUnderline(
                            color = MaterialTheme.colorScheme.primary,
                        )
                    } else {
                        Modifier
                    }
                ),
            color = contentColor,
            testTag = "$testTag.label"
        )
        val trailingIcon = (icon as? IconSlot.TrailingIcon)?.icon

        if (trailingIcon != null) {
            Icon(
                imageVector = trailingIcon,
                contentDescription = (icon as IconSlot.TrailingIcon).contentDescription,
                modifier = Modifier
                    .size(defaultBaseButtonTokens.buttonIconSize)
                    .padding(
                        start = defaultBaseButtonTokens.itemSpacing,
                    ).testTag(
                        "$testTag.trailingIcon",
                    ),
                tint = contentColor
            )
        }
    }
}

private fun SemanticsPropertyReceiver.applyButtonSemantics(
    label: String,
    contentDescription: String
) {
    // Exposes the test tags set below as resource ids for UI automation tools.
    testTagsAsResourceId = true
    role = Role.Button
    // A visible label describes the button itself; only unlabeled buttons get the generic description.
    this.contentDescription = if (label.isNotEmpty()) "" else contentDescription
}

/**
 * Every state is pinned to zero so the button stays flat, and state changes show only through
 * color and border.
 */
@Composable
private fun buttonElevationFlat(): ButtonElevation = ButtonDefaults.buttonElevation(
    defaultElevation = 0.dp,
    pressedElevation = 0.dp,
    focusedElevation = 0.dp,
    hoveredElevation = 0.dp,
    disabledElevation = 0.dp,
)
