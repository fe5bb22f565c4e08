/*
 * Groups the colours and text styles for a performance row's trailing value and subvalue,
 * including gain, loss and disabled colours.
 */
package app.ui.navigationrow

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class BaseNavigationRowPerformanceTokens(
    val gainColor: Color,
    val lossColor: Color,
    val neutralColor: Color,
    val labelColor: Color,
    val valueColor: Color,
    val sublabelColor: Color,
    val disabledTextColor: Color,
    val valueTextStyle: TextStyle,
    val subvalueTextStyle: TextStyle
)
