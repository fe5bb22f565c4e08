/*
 * Builds the default BaseSwitch styling from the current MaterialTheme colour scheme and
 * typography, plus spacing read from ThemeAccessor. It is composable because it reads the theme
 * during composition, so each recomposition under a different theme yields matching tokens.
 */
package ui.compose.callback

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.theme.ThemeAccessor

//region BaseSwitch
@Composable
fun defaultBaseSwitchTokens(): BaseSwitchTokens {
    // The sixteen SwitchDefaults.colors arguments are positional, so reordering them moves colours
    // between the checked, unchecked and disabled slots. The switch and thumb sizes are fixed at
    // 32.dp and 16.dp rather than taken from the theme.
    return BaseSwitchTokens(
    backgroundColor = Color.Transparent,
    focusColor = MaterialTheme.colorScheme.T,
    labelColor = MaterialTheme.colorScheme.K,
    subLabelColor = MaterialTheme.colorScheme.L,
    disabledColor = MaterialTheme.colorScheme.R,
    thumbColor = MaterialTheme.colorScheme.R,
    switchColors = SwitchDefaults.colors(
        MaterialTheme.colorScheme.b0,
        MaterialTheme.colorScheme.S,
        MaterialTheme.colorScheme.S,
        MaterialTheme.colorScheme.S,
        MaterialTheme.colorScheme.Q,
        MaterialTheme.colorScheme.b0,
        MaterialTheme.colorScheme.Q,
        MaterialTheme.colorScheme.b0,
        MaterialTheme.colorScheme.b0,
        MaterialTheme.colorScheme.i0,
        MaterialTheme.colorScheme.i0,
        MaterialTheme.colorScheme.R,
        MaterialTheme.colorScheme.R,
        MaterialTheme.colorScheme.b0,
        MaterialTheme.colorScheme.R,
        MaterialTheme.colorScheme.i0
    ),
    labelTextStyle = MaterialTheme.typography.d,
    subLabelTextStyle = MaterialTheme.typography.f,
    switchSize = 32.dp,
    thumbSize = 16.dp,
    switchSpacer = ThemeAccessor.sizing.spacing.horizontal.M,
    horizontalPadding = 0.dp,
    verticalPadding = ThemeAccessor.sizing.spacing.vertical.XS)
}
//endregion
