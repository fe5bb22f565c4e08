/*
 * Groups the colours, text style and spacings that style a picker's placeholder, icon, options and
 * errors.
 */
package app.picker

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class PickerTokens(
    val placeholderTextColor: Color,
    val dropdownIconColor:Color,
    val placeholderTextStyle: TextStyle,
    val optionsListHorizontalPadding: Dp
    ,val errorMessageTopSpacing: Dp
)
