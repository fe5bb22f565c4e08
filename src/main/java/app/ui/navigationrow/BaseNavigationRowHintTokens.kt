/*
 * Groups the enabled and disabled hint text colours with the hint text style.
 */
package app.ui.navigationrow

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class BaseNavigationRowHintTokens(
    val enabledHintTextColor: Color,
    val disabledHintTextColor: Color,
    val hintTextStyle: TextStyle
)
