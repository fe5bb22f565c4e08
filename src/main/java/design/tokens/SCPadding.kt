package design.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Represents a set of padding values. */

data class SCPadding
    (
    val zero: Dp = 0.dp,
    val xSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 12.dp,
    val large: Dp = 16.dp,
    val xLarge: Dp = 20.dp,
    val xxLarge: Dp = 24.dp
)
