/*
 * Bundles the colors, text styles and two spacing sizes an alert dialog is drawn with, so one call
 * can resolve them together from the current theme.
 */
package fds.base.alert

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class BaseAlertComponentTokens(
    val titleTextColor: Color,
    val contentTextColor: Color,
    val buttonTextColor: Color,
    val alertContainerColor: Color,
    val titleTextStyle: TextStyle,
    val contentTextStyle: TextStyle,
    val buttonTextStyle: TextStyle,
    val fdsLayoutFdsLayoutPadding: Dp,
    val fdsLayoutFdsLayoutGapHalf: Dp
)
