package base.row.simple

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Stylable properties for the simple row composables.
 */
data class BaseRowSimpleTokens(
    val backgroundColor: Color,
    val focusColor: Color,
    val primaryColor: Color,
    val secondaryColor: Color,
    val disabledColor: Color,
    val labelTextStyle: TextStyle,
    val subLabelTextStyle: TextStyle,
    val topPaddingWithSublabel: Dp,
    val topPaddingWithoutSublabel: Dp,
    val bottomPaddingWithSublabel: Dp,
    val bottomPaddingWithoutSublabel: Dp,
    val startPadding: Dp,
    val endPadding: Dp,
    val iconSpacePadding: Dp,
    val iconSize: Dp,
)
