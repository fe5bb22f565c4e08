/*
 * Groups the text style and the enabled and disabled colors that ActionTextPanel reads.
 */
package base.row.action

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class ActionPanelTokens(
    val actionTextStyle: TextStyle,
    val actionTextColorEnabled: Color,
    val actionTextColorDisabled: Color,
    val underlineColor: Color,
    val underlineColorDisabled: Color,
)
