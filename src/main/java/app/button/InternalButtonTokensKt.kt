/*
 * Supplies the underlined-action variant's layout and colour tokens, which ButtonVariant selects
 * for UnderlinedActionVariant.
 */
package app.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

/**
 * Copies the default base tokens and changes only the label style, to labelMedium, and the shape,
 * to square corners, so spacing, paddings, heights and icon size match the other variants.
 */
@Composable
public fun defaultUnderlinedActionBaseButtonTokens(): BaseButtonTokens =
    run {
        val defaultButtonAvatarTokens = defaultBaseButtonTokens()
        defaultButtonAvatarTokens.copy(
            labelStyle = ThemeAccessor.typography.labelMedium,
            buttonShape = RoundedCornerShape(0.dp)
        )
    }

/**
 * Background is Unspecified here but Transparent when enabled, and the content colour is the
 * disabled link colour.
 */
@Composable
public fun disabledBaseUnderlinedActionButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Unspecified,
        contentColor = ThemeAccessor.colorScheme.linkForegroundDisabled,
        focusAndHoverContentColor = Color.Unspecified,
        focusAndHoverBackgroundColor = Color.Unspecified,
    )

/**
 * The border colour is Unspecified in both states, and only focus or hover fills the background,
 * with surfaceVariant. The content colour stays onSurface throughout.
 */
@Composable
public fun underlinedActionBaseButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = Color.Unspecified,
        contentColor = ThemeAccessor.colorScheme.onSurface,
        focusAndHoverBorderColor = Color.Unspecified,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.onSurface,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.surfaceVariant
    )
