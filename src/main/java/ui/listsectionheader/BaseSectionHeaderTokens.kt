/*
 * Holds the colors, paddings and text style that together style a list section header.
 */
package ui.listsectionheader

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class BaseSectionHeaderTokens(
    val background: Color,
    val textColor: Color,
    val topPadding: Dp,
    val bottomPadding: Dp,
    val startPadding: Dp,
    val endPadding: Dp,
    val textStyle: TextStyle
)
