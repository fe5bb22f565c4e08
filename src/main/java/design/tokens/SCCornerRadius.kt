package design.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Represents a set of corner radius of a given design system. */

data class SCCornerRadius
    (
    val xSmall: Dp = 2.dp,  //  2f
    val small: Dp = 4.dp,  //  4f
    val medium: Dp = 8.dp,  //  8f
    val large: Dp = 12.dp,  // 12f
    val xLarge: Dp = 16.dp,  // 16f
    val xxLarge: Dp = 24.dp,  // 24f
    val max: Dp = 144.dp // 144f
)
