package app.switches

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessor

/**
 * Default values for the BaseSwitch design tokens.
 */
@Composable
internal fun defaultBaseSwitchTokens(): BaseSwitchTokens =
    BaseSwitchTokens(
        backgroundColor = Color.Unspecified,
        backgroundHoverOrFocused = MaterialTheme.colorScheme.primaryContainer,
        labelColor = MaterialTheme.colorScheme.onSurface,
        sublabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
        disabledColor = MaterialTheme.colorScheme.outlineVariant,
        thumbColor = MaterialTheme.colorScheme.outlineVariant,
        labelTextStyle = MaterialTheme.typography.bodyMedium,
        sublabelTextStyle = MaterialTheme.typography.bodySmall,
        switchSpacer = ThemeAccessor.measuringTokens.padding.horizontal.extraSmall,
        horizontalPadding = ThemeAccessor.measuringTokens.padding.horizontal.small,
        verticalPadding = ThemeAccessor.measuringTokens.padding.vertical.medium,
        verticalPaddingWithSubLabel = ThemeAccessor.measuringTokens.padding.vertical.extraSmall,

        switchColors =
        SwitchDefaults.colors(
            checkedThumbColor = MaterialTheme.colorScheme.surface,
            checkedTrackColor = MaterialTheme.colorScheme.primary,
            checkedBorderColor = MaterialTheme.colorScheme.primary,
            checkedIconColor = MaterialTheme.colorScheme.primary,
            uncheckedThumbColor = MaterialTheme.colorScheme.outline,
            uncheckedTrackColor = MaterialTheme.colorScheme.surface,
            uncheckedBorderColor = MaterialTheme.colorScheme.outline,
            uncheckedIconColor = MaterialTheme.colorScheme.surface,
            disabledCheckedThumbColor = MaterialTheme.colorScheme.surface,
            disabledCheckedTrackColor = MaterialTheme.colorScheme.surfaceDim,
            disabledCheckedBorderColor = MaterialTheme.colorScheme.surfaceDim,
            disabledCheckedIconColor = MaterialTheme.colorScheme.outlineVariant,
            disabledUncheckedThumbColor = MaterialTheme.colorScheme.outlineVariant,
            disabledUncheckedTrackColor = MaterialTheme.colorScheme.surface,
            disabledUncheckedBorderColor = MaterialTheme.colorScheme.outlineVariant,
            disabledUncheckedIconColor = MaterialTheme.colorScheme.surfaceDim,
        ),
    )
