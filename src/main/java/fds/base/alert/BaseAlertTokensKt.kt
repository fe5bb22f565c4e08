/*
 * Maps the current MaterialTheme color scheme and typography, plus two spacing values from
 * ThemeAccessor's measuring tokens, onto BaseAlertComponentTokens. Being composable, it must be
 * called during composition, as baseAlert does.
 */
package fds.base.alert

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.theme.ThemeAccessor

/**
 * The medium layout spacing becomes the padding, and the small spacing becomes the half gap.
 */
@Composable
fun defaultBaseAlertComponentTokens() = BaseAlertComponentTokens(
    titleTextColor = MaterialTheme.colorScheme.onSurface,
    contentTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
    buttonTextColor = MaterialTheme.colorScheme.primary,
    alertContainerColor = MaterialTheme.colorScheme.surface,
    titleTextStyle = MaterialTheme.typography.headlineSmall,
    contentTextStyle = MaterialTheme.typography.bodyMedium,
    buttonTextStyle = MaterialTheme.typography.labelLarge,
    fdsLayoutFdsLayoutPadding = ThemeAccessor.measuringTokens.layoutSpacing.medium,
    fdsLayoutFdsLayoutGapHalf = ThemeAccessor.measuringTokens.spacing.small,
)
