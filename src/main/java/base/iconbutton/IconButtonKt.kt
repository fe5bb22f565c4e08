/*
 * Draws an icon button on clickableBaseSurface. Pressed, focused and hovered state is read from
 * the caller's interaction source and chooses between the plain and focus-and-hover colours of the
 * variant's tokens, or of its disabled tokens. BaseIconButtonWithIcon wraps BaseIconButton and
 * forwards the same source, so its icon tint follows the same state. Sizes and shapes come from
 * DefaultBaseIconButtonTokens.
 */
package base.iconbutton

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.solberia.apex.cl.R
import surface.clickableBaseSurface

/**
 * The modifier chain runs caller modifier, then minimum size, then semantics, then test tag, and
 * goes with the chosen shape and colours to clickableBaseSurface, which gets the same interaction
 * source read here.
 */
@Composable
public fun BaseIconButton(
    onClick: () -> Unit,
    iconContentDescription: String,
    testTag: String = "animation testTag",
    modifier: Modifier,
    enabled: Boolean = true,
    shape: IconButtonShape = IconButtonShape.SQUARE,
    variant: IconButtonVariant = IconButtonVariant.SUBMIT,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    // These are states collected from interactionSource, so a caller that passes its own source
    // shares the values this button reacts to.
    val isActive by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isFocusedOrHovered = isFocused || isHovered

    val tokens = DefaultBaseIconButtonTokens()
    // A disabled button takes the disabled tokens, and the enabled check below keeps it on their
    // plain colours even while pressed or focused.
    val colorTokens =
        if (enabled) {
            variant.colorTokens()
        } else {
            variant.disabledColorTokens()
        }

    // Destructured as content, container and border colour: enabled and hovered gives the three
    // focus-and-hover colours, and idle gives the plain ones.
    val (color, background, border) =
        if (enabled && (isActive || isFocusedOrHovered)) {
            Triple(colorTokens.focusAndHoverContentColor,
                colorTokens.focusAndHoverBackgroundColor,
                colorTokens.focusAndHoverBorderColor
            )
        } else {
            Triple(colorTokens.contentColor,
                colorTokens.backgroundColor,
                colorTokens.borderColor
            )
        }

    val context = LocalContext.current

    // sizeIn takes minimum width then minimum height, so both sides are at least minSize after the
    // caller's modifier.
    val sizeModifier = modifier.sizeIn(
        tokens.minSize,
        tokens.minSize
    )

    // mergeDescendants folds the child Icon's semantics into this node, so the button is read as
    // one element with role Button.
    val semantics = sizeModifier.semantics(mergeDescendants = true) {
        testTagsAsResourceId = true
        role = Role.Button
        // Fall back to a generic description so screen readers never announce an unlabeled button
        if (iconContentDescription.isEmpty()) {
            contentDescription = context.getString(R.string.a11y_button_unlabeled_content_description)
        }

        if (!enabled) {
            disabled()
        }
    }

    clickableBaseSurface(
        onClick = onClick,
        modifier = semantics.testTag(testTag),
        enabled = enabled,
        shape = when (shape) {
            IconButtonShape.SQUARE -> tokens.squareButtonShape
            IconButtonShape.CIRCLE -> tokens.circleButtonShape
        },
        contentColor = color,
        containerColor = background,
        border = if (border != Color.Unspecified) {
            BorderStroke(tokens.borderWidth, border)
        } else {
            null
        },
        propagateMinConstraints = false,
        contentAlignment = Alignment.Center,
        interactionSource = interactionSource,
        content = content
    )
}

/**
 * The tint is recomputed from the interaction source that is forwarded to BaseIconButton, so the
 * icon colour changes with the surface's state.
 */
@Composable
public fun BaseIconButtonWithIcon(
    modifier: Modifier = Modifier,
    icon: Painter,
    onClick: () -> Unit,
    iconContentDescription: String,
    testTag: String = "iconButton testTag",
    variant: IconButtonVariant = IconButtonVariant.SUBMIT,
    shape: IconButtonShape = IconButtonShape.SQUARE,
    enabled: Boolean = true,
    iconColor: Color? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    val isActive by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isFocusedOrHovered = isFocused || isHovered

    val tokens = DefaultBaseIconButtonTokens()
    val colorTokens =
        if (enabled) {
            variant.colorTokens()
        } else {
            variant.disabledColorTokens()
        }

    // iconColor replaces only the resting colour, disabled included. An enabled button that is
    // pressed, focused or hovered still uses focusAndHoverContentColor, and a null iconColor falls
    // back to the token content colour.
    val color = if (enabled && (isActive || isFocusedOrHovered)) {
        colorTokens.focusAndHoverContentColor
    } else {
        iconColor ?: colorTokens.contentColor
    }

    BaseIconButton(
        onClick = onClick,
        iconContentDescription = iconContentDescription,
        modifier = modifier,
        testTag = testTag,
        enabled = enabled,
        variant = variant,
        interactionSource = interactionSource,
        shape = shape
    ) {
        val density = LocalDensity.current
        // With the default tag, the icon's tag is "iconButton testTag.icon".
        Icon(
            painter = icon,
            contentDescription = iconContentDescription,
            modifier = Modifier.size(tokens.iconSize).testTag(
                "$testTag.icon"
            ),
            tint = color,
        )
    }
}
