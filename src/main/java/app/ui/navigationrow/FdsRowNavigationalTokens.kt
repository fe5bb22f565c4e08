package app.ui.navigationrow

import androidx.compose.runtime.Composable
import app.theme.ThemeAccessor

/**
 * Built from ThemeAccessor on every call during composition, so nothing is cached here.
 */
@Composable
internal fun defaultNavigationRowHintTokens(): BaseNavigationRowHintTokens =
    BaseNavigationRowHintTokens(
        enabledHintTextColor = ThemeAccessor.colorScheme.textFillSecondary,
        disabledHintTextColor = ThemeAccessor.colorScheme.actionForegroundDisabled,
        hintTextStyle = ThemeAccessor.typography.bodyMedium,
    )

/**
 * Colors come from ThemeAccessor's color scheme and text styles from its typography.
 */
@Composable
internal fun defaultNavigationRowPerformanceTokens(): BaseNavigationRowPerformanceTokens =
    BaseNavigationRowPerformanceTokens(
        valueTextStyle = ThemeAccessor.typography.bodyMedium,
        subvalueTextStyle = ThemeAccessor.typography.bodySmall,
        valueColor = ThemeAccessor.colorScheme.textFill,
        labelColor = ThemeAccessor.colorScheme.textFill,
        sublabelColor = ThemeAccessor.colorScheme.textFillSecondary,
        disabledTextColor = ThemeAccessor.colorScheme.actionForegroundDisabled,
        gainColor = ThemeAccessor.colorScheme.gain,
        lossColor = ThemeAccessor.colorScheme.loss,
        neutralColor = ThemeAccessor.colorScheme.neutral,
    )
