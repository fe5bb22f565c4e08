package app.button

import theme.AppTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

/**
 * Shared by every variant except UnderlinedActionVariant, which copies this and replaces only
 * labelStyle and buttonShape. The 14.dp vertical padding and 18.dp icon size are fixed and do not
 * follow the theme's measuring tokens.
 */
@Composable
public fun defaultBaseButtonTokens(): BaseButtonTokens =
    ThemeAccessor.measuringTokens.run {
        BaseButtonTokens(
            itemSpacing = elevations.medium,
            minWidth = sizes.small,
            borderWidth = strokeWidth.medium,
            largeVerticalPadding = 14.dp,
            largeHorizontalPadding = paddings.spacings.medium,
            largeMinHeight = durations.medium,
            smallVerticalPadding = paddings.borders.medium,
            smallHorizontalPadding = paddings.spacings.small,
            smallMinHeight = durations.small,
            labelStyle = AppTheme.typography.bodyMedium,
            buttonShape = RoundedCornerShape(radii.small),
            buttonIconSize = 18.dp
        )
    }

/**
 * Primary, secondary and tertiary disabled colours are identical but built separately, so changing
 * one leaves the others as they are. Color.Unspecified, unlike Color.Transparent, is the Compose
 * marker for no colour given.
 */
@Composable
public fun disabledBasePrimaryButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = AppTheme.colorScheme.surfaceDisabled,
        contentColor = AppTheme.colorScheme.onSurfaceDisabled,
        focusAndHoverContentColor = Color.Unspecified,
        focusAndHoverBackgroundColor = Color.Unspecified,
    )

/**
 * Same colours in the same slots as quaternaryBaseButtonColors, so these tokens alone give a
 * disabled quaternary button no different look.
 */
@Composable
public fun disabledBaseQuaternaryButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        contentColor = AppTheme.colorScheme.outlineDisabled,
        focusAndHoverContentColor = AppTheme.colorScheme.outlineDisabled,
        focusAndHoverBackgroundColor = AppTheme.colorScheme.surfaceVariant
    )

@Composable
public fun disabledBaseSecondaryButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = AppTheme.colorScheme.surfaceDisabled,
        contentColor = AppTheme.colorScheme.onSurfaceDisabled,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified,
    )

@Composable
public fun disabledBaseTertiaryButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = AppTheme.colorScheme.surfaceDisabled,
        contentColor = AppTheme.colorScheme.onSurfaceDisabled,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified,
    )

@Composable
public fun primaryBaseButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = AppTheme.colorScheme.primary,
        contentColor = AppTheme.colorScheme.onPrimary,
        focusAndHoverBackgroundColor = AppTheme.colorScheme.primaryHover,
        focusAndHoverContentColor = AppTheme.colorScheme.primaryPressed,
    )

@Composable
public fun quaternaryBaseButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        contentColor = AppTheme.colorScheme.outlineDisabled,
        focusAndHoverBackgroundColor = AppTheme.colorScheme.surfaceVariant,
        focusAndHoverContentColor = AppTheme.colorScheme.outlineDisabled,
    )

/**
 * Only secondary, tertiary and underlined action set border colours here; the others take whatever
 * default BaseButtonColorTokens declares.
 */
@Composable
public fun secondaryBaseButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = AppTheme.colorScheme.outlineDisabled,
        contentColor = AppTheme.colorScheme.onSurface,
        focusAndHoverBorderColor = AppTheme.colorScheme.outlineDisabled,
        focusAndHoverContentColor = AppTheme.colorScheme.onSurface,
        focusAndHoverBackgroundColor = AppTheme.colorScheme.surfaceVariant
    )

/**
 * The border is transparent at rest and shows only on focus or hover.
 */
@Composable
public fun tertiaryBaseButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = Color.Transparent,
        contentColor = AppTheme.colorScheme.onSurface,
        focusAndHoverBackgroundColor = AppTheme.colorScheme.surfaceVariant,
        focusAndHoverBorderColor = AppTheme.colorScheme.outlineDisabled,
        focusAndHoverContentColor = AppTheme.colorScheme.onSurface,
    )
