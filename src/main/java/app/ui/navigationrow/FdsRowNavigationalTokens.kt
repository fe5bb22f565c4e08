package app.ui.navigationrow

import androidx.compose.runtime.Composable
import apptheme.AppTheme
import app.theme.ThemeAccessor

/**
 * Built from AppTheme on every call during composition, so nothing is cached here.
 */
@Composable
internal fun defaultNavigationRowHintTokens(): BaseNavigationRowHintTokens =
    BaseNavigationRowHintTokens(
        enabledHintTextColor = AppTheme.colors.secondaryText,
        disabledHintTextColor = AppTheme.colors.disabledText,
        hintTextStyle = AppTheme.typography.body,
    )

/**
 * Gain, loss and neutral come from ThemeAccessor's color scheme, and the rest come from AppTheme.
 */
@Composable
internal fun defaultNavigationRowPerformanceTokens(): BaseNavigationRowPerformanceTokens =
    BaseNavigationRowPerformanceTokens(
        valueTextStyle = AppTheme.typography.body,
        subvalueTextStyle = AppTheme.typography.caption,
        valueColor = AppTheme.colors.primaryText,
        labelColor = AppTheme.colors.primaryText,
        sublabelColor = AppTheme.colors.secondaryText,
        disabledTextColor = AppTheme.colors.disabledText,
        gainColor = ThemeAccessor.colorScheme.gain,
        lossColor = ThemeAccessor.colorScheme.loss,
        neutralColor = ThemeAccessor.colorScheme.neutral,
    )
