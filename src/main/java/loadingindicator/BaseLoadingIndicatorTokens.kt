/*
 * Groups the timing, colour, size and text-style values that configure the loading indicator.
 * defaultBaseLoadingIndicatorTokens fills it from the theme, and as a data class it compares by
 * value.
 */
package loadingindicator

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class BaseLoadingIndicatorTokens(
    val timeToCompleteRotationInMilliseconds: Int,
    val background: Color,
    val textColor: Color,
    val indicatorColor: Color,
    val minHeight: Dp,
    val indicatorSize: Dp,
    val indicatorPadding: Dp,
    val indicatorStrokeWidth: Dp,
    val titleSpacing: Dp,
    val padding: Dp,
    val textStyle: TextStyle,
)
