/*
 * Renders a composable icon button by passing every argument unchanged to BaseIconButton, which
 * supplies the defaults for the modifier, test tag, enabled state and interaction source.
 */
package iconbutton

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ui.iconbutton.BaseIconButton

@Composable
fun IconButton(
    iconButtonVariant: IconButtonVariant,
    modifier: Modifier = Modifier,
    testTag: IconButtonTestTag = IconButtonTestTag(),
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
) {
    // The remembered interaction source outlives recompositions, so press state persists unless
    // the caller provides its own.
    BaseIconButton(
        iconButtonVariant = iconButtonVariant,
        modifier = modifier,
        testTag = testTag,
        enabled = enabled,
        interactionSource = interactionSource,
        onClick = onClick,
    )
}
