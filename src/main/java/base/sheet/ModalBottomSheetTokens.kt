/*
 * Holds the colors, top corner radii, spacings, elevation and text styles for a modal bottom
 * sheet, and defaultModalBottomSheetTokens fills it from the theme.
 */
package base.sheet

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class ModalBottomSheetTokens(
    val containerColor: Color,
    val titleTextColor: Color,
    val scrimColor: Color,
    val buttonTextColor: Color,
    val roundedCornerTopStart: Dp,
    val roundedCornerTopEnd: Dp,
    val topTitleSpacing: Dp,
    val topTitleExtraSpacing: Dp,
    val smallStartPadding: Dp,
    val tonalElevation: Dp,
    val buttonTextStyle: TextStyle,
    val sheetTitleStyle: TextStyle
)
