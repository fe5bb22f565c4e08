/*
 * Defines the underlined action variant's tokens. Sizes are copied from the shared defaults with a
 * smaller label and square corners, and the colors follow the action set except that the borders
 * are Unspecified.
 */
package base.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

/**
 * copy keeps the spacing, widths, heights and border width from the defaults and replaces only the
 * label style and shape; zero-radius corners give a plain rectangle.
 */
@Composable
internal fun defaultUnderlinedActionBaseButtonTokens() =
    defaultBaseButtonTokens()
        .copy(
            labelStyle = ThemeAccessor.typography.labelSmall,
            buttonShape = RoundedCornerShape(0.dp)
        )

/**
 * The background is Unspecified here, where the other disabled sets use submitBackgroundDisabled.
 */
@Composable
internal fun disabledBaseUnderlinedActionButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = Color.Unspecified,
        contentColor = ThemeAccessor.colorScheme.submitForegroundDisabled,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified
    )

/**
 * Border colors are Unspecified here instead of Transparent as in the action set; every other
 * value matches the action colors.
 */
@Composable
internal fun underlinedActionBaseButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = Color.Unspecified,
        contentColor = ThemeAccessor.colorScheme.primary,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.onPrimary,
        focusAndHoverBorderColor = Color.Unspecified,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.primary
    )
