/*
 * Draws a circular, clickable icon button whose colors follow the variant, the enabled flag and
 * the live press or hover state. Sizes come from the theme's measuring tokens, and colors come
 * from the two color-token functions below. The same interaction source drives the ripple and
 * click handling and is also read here for the highlight, so both always agree.
 */
package ui.iconbutton

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.size
import androidx.compose.ui.semantics.isTraversalGroup
import iconbutton.IconButtonTestTag
import iconbutton.IconButtonVariant

/**
 * A caller may pass its own interaction source to watch presses and hovers from outside; otherwise
 * one is remembered across recompositions.
 */
@Composable
fun BaseIconButton(
    iconButtonVariant: IconButtonVariant,
    modifier: Modifier = Modifier,
    testTag: IconButtonTestTag = IconButtonTestTag(),
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
) {
        val tokens = defaultBaseIconButtonTokens()
        // Collected as state, so a press or hover change recomposes the button and swaps the
        // colors.
        val isPressed by interactionSource.collectIsPressedAsState()
        val isHovered by interactionSource.collectIsHoveredAsState()
        // Either press or hover counts as highlighted.
        val isHighlighted = isPressed || isHovered
        // A disabled button ignores the highlight, and its clickable is turned off below.
        val colors = if (enabled) {
            enabledColorTokens(isHighlighted, iconButtonVariant)
        } else {
            disableColorTokens(iconButtonVariant)
        }

        // The clip comes before background and clickable, so the fill and the ripple stay inside
        // the circle; merged semantics make the icon's description part of the single button node.
        Box(
            modifier = modifier.size(tokens.minSize)
                .clip(CircleShape)
                .background(colors.background, CircleShape)
                .border(tokens.borderWidth, colors.border, CircleShape)
                .semantics(mergeDescendants = true) { isTraversalGroup = true }
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                )
                .testTag(testTag.buttonTag),
            contentAlignment = Alignment.Center,
        ) {
            // The icon has its own test tag, so tests can find it apart from the button.
            Icon(
                imageVector = iconButtonVariant.icon,
                contentDescription = iconButtonVariant.contentDescription,
                modifier = Modifier.size(tokens.iconSize).testTag(testTag.iconTag),
                tint = colors.content,
            )
        }
}

/**
 * The colors of a disabled icon button.
 */
@Composable
fun disableColorTokens(iconButtonVariant: IconButtonVariant): IconButtonColorTokens =
    when (iconButtonVariant) {
        is IconButtonVariant.Tertiary -> IconButtonColorTokens(
            background = Color.Transparent,
            border = Color.Unspecified,
            content = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

/**
 * The colors of an enabled icon button, filled while pressed or hovered.
 */
@Composable
fun enabledColorTokens(isHighlighted: Boolean, iconButtonVariant: IconButtonVariant): IconButtonColorTokens =
    when (iconButtonVariant) {
        is IconButtonVariant.Tertiary -> if (isHighlighted) {
            // A highlighted button gets a filled background behind a primary-colored icon.
            IconButtonColorTokens(
                background = MaterialTheme.colorScheme.outlineVariant,
                border = Color.Transparent,
                content = MaterialTheme.colorScheme.primary,
            )
        } else {
            // At rest the button is transparent, so only the icon shows.
            IconButtonColorTokens(
                background = Color.Transparent,
                border = Color.Transparent,
                content = MaterialTheme.colorScheme.primary,
            )
        }
    }
