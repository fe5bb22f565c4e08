package fds.base.alert

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.theme.ThemeAccessor

/**
 * Must run inside composition, because it reads MaterialTheme; the two spacing values come from
 * ThemeAccessor instead.
 */
@Composable
fun defaultBaseAlertComponentTokens() = BaseAlertComponentTokens(
    titleTextColor = MaterialTheme.colorScheme.K(),
    contentTextColor = MaterialTheme.colorScheme.L(),
    buttonTextColor = MaterialTheme.colorScheme.S(),
    alertContainerColor = MaterialTheme.colorScheme.e0(),
    titleTextStyle = MaterialTheme.typography.r(),
    contentTextStyle = MaterialTheme.typography.d(),
    buttonTextStyle = MaterialTheme.typography.v(),
    fdsLayoutFdsLayoutPadding = ThemeAccessor.measuringTokens.layout.spacing.padding,
    fdsLayoutFdsLayoutGapHalf = ThemeAccessor.measuringTokens.layout.spacing.gapHalf,
)
