/*
 * Builds the theme-derived size and colour token sets for the base button: one layout set, plus an
 * enabled and a disabled colour set for each of the primary, secondary, tertiary and quaternary
 * styles. Every function is @Composable because it reads ThemeAccessor, so each call resolves
 * against the theme active at that point and must run inside composition. ButtonVariant picks
 * among these functions, and the underlined-action layout tokens start from
 * defaultBaseButtonTokens and override parts of it.
 */
package app.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

/**
 * Most values come from the receiver opened by run, so spacing, minWidth, strokeWidth, padding,
 * minHeight and cornerRadius all resolve on ThemeAccessor.measuringTokens. largeVerticalPadding
 * and buttonIconSize are fixed dp literals and do not follow the theme.
 */
@Composable
public fun defaultBaseButtonTokens(): BaseButtonTokens =
    ThemeAccessor.measuringTokens.run {
        BaseButtonTokens(
            itemSpacing = spacing.medium,
            minWidth = minWidth.small,
            borderWidth = strokeWidth.medium,
            largeVerticalPadding = 14.dp,
            largeHorizontalPadding = padding.horizontal.medium,
            largeMinHeight = minHeight.large,
            smallVerticalPadding = padding.vertical.medium,
            smallHorizontalPadding = padding.horizontal.small,
            smallMinHeight = minHeight.small,
            labelStyle = ThemeAccessor.typography.bodyMedium,
            buttonShape = RoundedCornerShape(cornerRadius.small),
            buttonIconSize = 18.dp
        )
    }

/**
 * Disabled primary, secondary and tertiary return the same four values. Their focus-and-hover
 * colours are Color.Unspecified rather than a theme colour, and their border colours are left to
 * the BaseButtonColorTokens defaults.
 */
@Composable
public fun disabledBasePrimaryButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = ThemeAccessor.colorScheme.submitBackgroundDisabled,
        contentColor = ThemeAccessor.colorScheme.submitForegroundDisabled,
        focusAndHoverContentColor = Color.Unspecified,
        focusAndHoverBackgroundColor = Color.Unspecified,
    )

/**
 * Unlike the other disabled sets, this one keeps a transparent background and uses the same
 * outline and surfaceVariant values that quaternaryBaseButtonColors uses when enabled.
 */
@Composable
public fun disabledBaseQuaternaryButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        contentColor = ThemeAccessor.colorScheme.outline,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.outline,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.surfaceVariant
    )

@Composable
public fun disabledBaseSecondaryButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = ThemeAccessor.colorScheme.submitBackgroundDisabled,
        contentColor = ThemeAccessor.colorScheme.submitForegroundDisabled,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified,
    )

@Composable
public fun disabledBaseTertiaryButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = ThemeAccessor.colorScheme.submitBackgroundDisabled,
        contentColor = ThemeAccessor.colorScheme.submitForegroundDisabled,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified,
    )

/**
 * Only the primary set fills the idle background with a theme colour. Focus and hover switch both
 * background and content to the submit hover colours.
 */
@Composable
public fun primaryBaseButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = ThemeAccessor.colorScheme.primary,
        contentColor = ThemeAccessor.colorScheme.onPrimary,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.submitBackgroundHover,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.submitForegroundHover,
    )

@Composable
public fun quaternaryBaseButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        contentColor = ThemeAccessor.colorScheme.outline,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.surfaceVariant,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.outline,
    )

/**
 * In this file, only secondary and tertiary pass border colours; the other sets leave them to the
 * constructor defaults. Here the outline border shows both when idle and on focus or hover.
 */
@Composable
public fun secondaryBaseButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = ThemeAccessor.colorScheme.outline,
        contentColor = ThemeAccessor.colorScheme.onSurface,
        focusAndHoverBorderColor = ThemeAccessor.colorScheme.outline,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.onSurface,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.surfaceVariant
    )

/**
 * Differs from secondary only in borderColor, which is Transparent here, so the outline border
 * appears only on focus or hover.
 */
@Composable
public fun tertiaryBaseButtonColors(): BaseButtonColorTokens =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = Color.Transparent,
        contentColor = ThemeAccessor.colorScheme.onSurface,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.surfaceVariant,
        focusAndHoverBorderColor = ThemeAccessor.colorScheme.outline,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.onSurface,
    )
