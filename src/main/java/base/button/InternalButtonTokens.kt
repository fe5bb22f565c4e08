package base.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * Keeps the default sizes and changes only the label style and shape. A zero radius gives square
 * corners.
 */
@Composable
internal fun defaultUnderlinedActionBaseButtonTokens() =
    defaultBaseButtonTokens()
        .copy(
            labelStyle = AppTheme.typography.labelSmall,
            buttonShape = RoundedCornerShape(0.dp)
        )

/**
 * The background is Unspecified here, where the other disabled sets use disabledContainer.
 */
@Composable
internal fun disabledBaseUnderlinedActionButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = Color.Unspecified,
        contentColor = AppTheme.colorScheme.disabledContent,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified
    )

/**
 * Both border colors are Unspecified, unlike the primaryContainer border of the navigate variant.
 */
@Composable
internal fun underlinedActionBaseButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = Color.Unspecified,
        contentColor = AppTheme.colorScheme.primary,
        focusAndHoverBackgroundColor = AppTheme.colorScheme.onPrimary,
        focusAndHoverBorderColor = Color.Unspecified,
        focusAndHoverContentColor = AppTheme.colorScheme.primary
    )
