package ui.iconbutton

import R1.H_2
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
import button.IconButtonTestTags
import iconbutton.IconButtonVariant
import o0.f_2
import o0.i_2
import q0.c1_2

@Composable
fun BaseIconButton(
    iconButtonVariant: IconButtonVariant,
    modifier: Modifier = Modifier,
    testTag: IconButtonTestTags = IconButtonTestTags(),
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
) {
        val tokens = defaultBaseIconButtonTokens()
        val isPressed by i_2.a(interactionSource)
        val isHovered by f_2.a(interactionSource)
        // Hover and press both count as highlighted and select the filled colors.
        val isHighlighted = isPressed || isHovered
        // Disabled colors ignore highlight state. Both color functions match variants
        // exhaustively, so a new variant needs a branch in each.
        val colors = if (enabled) {
            enabledColorTokens(isHighlighted, iconButtonVariant)
        } else {
            disableColorTokens(iconButtonVariant)
        }

        // The same interactionSource feeds clickable and the pressed and hovered reads above, so
        // highlighting follows this button's own input. Clip comes before clickable so the ripple
        // stays inside the circle. Merged semantics let the icon's description label the button.
        Box(
            modifier = c1_2.t(modifier, tokens.minSize)
                .clip(CircleShape)
                .background(colors.background, CircleShape)
                .border(tokens.borderWidth, colors.border, CircleShape)
                .semantics(mergeDescendants = true) { H_2.a(this, true) }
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
            // The tint comes from the chosen tokens, so the icon follows the enabled and highlight
            // states.
            Icon(
                imageVector = iconButtonVariant.icon,
                contentDescription = iconButtonVariant.contentDescription,
                modifier = c1_2.t(Modifier, tokens.iconSize).testTag(testTag.iconTag),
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
        is IconButtonVariant.Standard -> IconButtonColorTokens(
            background = Color.f(),
            border = Color.g(),
            content = MaterialTheme.colorScheme.R(),
        )
    }

/**
 * The colors of an enabled icon button, filled while pressed or hovered.
 */
@Composable
fun enabledColorTokens(isHighlighted: Boolean, iconButtonVariant: IconButtonVariant): IconButtonColorTokens =
    when (iconButtonVariant) {
        is IconButtonVariant.Standard -> if (isHighlighted) {
            IconButtonColorTokens(
                background = MaterialTheme.colorScheme.i0(),
                border = Color.f(),
                content = MaterialTheme.colorScheme.K(),
            )
        } else {
            // The content color matches the highlighted branch, so only the fill changes on press
            // or hover.
            IconButtonColorTokens(
                background = Color.f(),
                border = Color.f(),
                content = MaterialTheme.colorScheme.K(),
            )
        }
    }
