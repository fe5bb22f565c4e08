package base.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.AppTheme
import app.theme.ThemeAccessor

/**
 * Action buttons have no fill or border at rest. Focus or hover adds an onPrimary fill and a
 * primaryContainer border, while the content stays primary.
 */
@Composable
internal fun actionBaseButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = Color.Transparent,
        contentColor = AppTheme.colorScheme.primary,
        focusAndHoverBackgroundColor = AppTheme.colorScheme.onPrimary,
        focusAndHoverBorderColor = AppTheme.colorScheme.primaryContainer,
        focusAndHoverContentColor = AppTheme.colorScheme.primary
    )

/**
 * Disabled sets leave both border colors to the BaseButtonColorTokens defaults and mark the focus
 * and hover colors Unspecified.
 */
@Composable
internal fun disabledBaseActionButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = AppTheme.colorScheme.disabledContainer,
        contentColor = AppTheme.colorScheme.disabledContent,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified
    )

/**
 * Identical to disabledBaseActionButtonColors, but changing one does not change the other.
 */
@Composable
internal fun disabledBaseNavigateButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = AppTheme.colorScheme.disabledContainer,
        contentColor = AppTheme.colorScheme.disabledContent,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified
    )

@Composable
internal fun disabledBaseSubmitButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = AppTheme.colorScheme.disabledContainer,
        contentColor = AppTheme.colorScheme.disabledContent,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified
    )

/**
 * Every size comes from the theme's measuring tokens, so theme changes also reach the underlined
 * variant, which copies these.
 */
@Composable
internal fun defaultBaseButtonTokens(): BaseButtonTokens {
    val measuringTokens = ThemeAccessor.measuringTokens
    return BaseButtonTokens(
        buttonElevation = measuringTokens.elevations.small,
        buttonHeight = measuringTokens.sizes.medium,
        buttonBorderWidth = measuringTokens.strokeWidth.thin,
        buttonContentSize = measuringTokens.icons.large,
        progressIndicatorSize = measuringTokens.icons.small,
        labelStyle = AppTheme.typography.labelLarge,
        buttonShape = RoundedCornerShape(measuringTokens.durations.medium)
    )
}

/**
 * Differs from the action colors only by showing the primaryContainer border at rest.
 */
@Composable
internal fun navigateBaseButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = AppTheme.colorScheme.primaryContainer,
        contentColor = AppTheme.colorScheme.primary,
        focusAndHoverBackgroundColor = AppTheme.colorScheme.onPrimary,
        focusAndHoverBorderColor = AppTheme.colorScheme.primaryContainer,
        focusAndHoverContentColor = AppTheme.colorScheme.primary
    )

/**
 * The only variant filled with a solid color when enabled. Its border colors fall back to the
 * constructor defaults.
 */
@Composable
internal fun submitBaseButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = AppTheme.colorScheme.secondary,
        contentColor = AppTheme.colorScheme.onSecondary,
        focusAndHoverBackgroundColor = AppTheme.colorScheme.secondaryContainer,
        focusAndHoverContentColor = AppTheme.colorScheme.onSecondaryContainer
    )
