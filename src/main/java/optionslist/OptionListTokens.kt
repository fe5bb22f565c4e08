/*
 * Carries the padding sizes an options list uses around its items and error text.
 */
package optionslist

import androidx.compose.ui.unit.Dp

data class OptionListTokens(
    val startPadding: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val errorVerticalPadding: Dp,
)
