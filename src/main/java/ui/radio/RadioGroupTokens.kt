/*
 * Holds the colors, sizes and text styles a radio group is drawn with, and defaultRadioGroupTokens
 * fills it from the theme.
 */
package ui.radio

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * As a data class it allows overriding a single value, e.g.
 * defaultRadioGroupTokens().copy(background = Color.White).
 */
data class RadioGroupTokens(
    val background: Color,
    val promptTextColor: Color,
    val bodyTextColor: Color,
    val tooltipIconColor: Color,
    val horizontalPadding: Dp,
    val horizontalSpace: Dp,
    val minHeight: Dp,
    val tooltipHeight: Dp,
    val tooltipWidth: Dp,
    val promptTextStyle: TextStyle,
    val bodyTextStyle: TextStyle,
    val errorTextStyle: TextStyle,
    val spacerBody: Dp,
    val spacerGroup: Dp
)
