/*
 * Deprecated composable that hands each argument, in order, to BaseButton and adds nothing else;
 * by default it is a large, enabled SUBMIT button without decorations, and its interaction source
 * is remembered across recompositions.
 */
package ui.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import base.button.BaseButton
import base.button.ButtonSize
import base.button.ButtonVariant
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

@Deprecated(message = "Will be removed")
@Composable
fun ApexButton(
    text: String,
    onClick: () -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.SUBMIT,
    size: ButtonSize = ButtonSize.LARGE,
    leadingDecoration: ImageVector? = null,
    trailingDecoration: ImageVector? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Arguments are positional, so they must match BaseButton's parameter order; swapping the two
    // ImageVector decorations would still compile.
    BaseButton(
        text,
        onClick,
        testTag,
        modifier,
        variant,
        size,
        leadingDecoration,
        trailingDecoration,
        enabled,
        interactionSource
    )
}
