package ui.compose.callback

import androidx.compose.material3.SwitchColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

//region BaseSwitch
data class BaseSwitchTokens(
        val backgroundColor: Color,
        val focusColor: Color,
        val labelColor: Color,
        val subLabelColor: Color,
        val disabledColor: Color,
        val thumbColor: Color,
        val switchColors: SwitchColors,
        val labelTextStyle: TextStyle,
        val subLabelTextStyle: TextStyle,
        val switchSize: Dp,
        val thumbSize: Dp,
        val switchSpacer: Dp,
        val horizontalPadding: Dp,
        val verticalPadding: Dp
)
//endregion
