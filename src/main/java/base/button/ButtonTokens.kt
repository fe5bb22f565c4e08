/*
 * Builds the color and size token sets for the base button variants from ThemeAccessor during
 * composition, so each function must be called from a composable. ButtonVariant picks among these
 * sets by variant and by enabled state. The enabled color sets fill both the normal and the
 * focus/hover colors. The disabled sets set only the background and content colors and mark focus
 * and hover Unspecified.
 */
package base.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessor

/**
 * Action buttons show only primary-colored content; background and border stay Transparent until
 * focus or hover fills onPrimary and draws a primaryContainer border.
 */
@Composable
internal fun actionBaseButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = Color.Transparent,
        contentColor = ThemeAccessor.colorScheme.primary,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.onPrimary,
        focusAndHoverBorderColor = ThemeAccessor.colorScheme.primaryContainer,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.primary
    )

/**
 * Disabled sets leave both border colors to the constructor's defaults, and their focus and hover
 * colors are Unspecified.
 */
@Composable
internal fun disabledBaseActionButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = ThemeAccessor.colorScheme.submitBackgroundDisabled,
        contentColor = ThemeAccessor.colorScheme.submitForegroundDisabled,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified
    )

/**
 * Yields the same values as the disabled action and submit sets, but ButtonVariant reaches it only
 * for NAVIGATE.
 */
@Composable
internal fun disabledBaseNavigateButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = ThemeAccessor.colorScheme.submitBackgroundDisabled,
        contentColor = ThemeAccessor.colorScheme.submitForegroundDisabled,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified
    )

@Composable
internal fun disabledBaseSubmitButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = ThemeAccessor.colorScheme.submitBackgroundDisabled,
        contentColor = ThemeAccessor.colorScheme.submitForegroundDisabled,
        focusAndHoverBackgroundColor = Color.Unspecified,
        focusAndHoverContentColor = Color.Unspecified
    )

@Composable
internal fun defaultBaseButtonTokens(): BaseButtonTokens {
    val measuringTokens = ThemeAccessor.measuringTokens
    return BaseButtonTokens(
        itemSpacing = measuringTokens.spacing.small,
        minWidth = measuringTokens.minWidth.medium,
        borderWidth = measuringTokens.strokeWidth.small,
        largeMinHeight = measuringTokens.minHeight.large,
        smallMinHeight = measuringTokens.minHeight.small,
        labelStyle = ThemeAccessor.typography.labelLarge,
        buttonShape = RoundedCornerShape(measuringTokens.cornerRadius.medium)
    )
}

/**
 * Differs from the action set only in its resting border, primaryContainer instead of Transparent,
 * so navigate buttons are outlined even without focus.
 */
@Composable
internal fun navigateBaseButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = Color.Transparent,
        borderColor = ThemeAccessor.colorScheme.primaryContainer,
        contentColor = ThemeAccessor.colorScheme.primary,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.onPrimary,
        focusAndHoverBorderColor = ThemeAccessor.colorScheme.primaryContainer,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.primary
    )

/**
 * No border colors are set here; submit uses a filled secondary pair that switches to the
 * secondaryContainer pair on focus or hover.
 */
@Composable
internal fun submitBaseButtonColors() =
    BaseButtonColorTokens(
        backgroundColor = ThemeAccessor.colorScheme.secondary,
        contentColor = ThemeAccessor.colorScheme.onSecondary,
        focusAndHoverBackgroundColor = ThemeAccessor.colorScheme.secondaryContainer,
        focusAndHoverContentColor = ThemeAccessor.colorScheme.onSecondaryContainer
    )
