/*
 * Holds a button's base and hover-or-focus colors; border colors left Unspecified mean BaseButton
 * draws no border.
 */
package app.button

import androidx.compose.ui.graphics.Color

data class BaseButtonColorTokens(
    val backgroundColor: Color,
    val borderColor: Color = Color.Unspecified,
    val contentColor: Color,
    val focusAndHoverBackgroundColor: Color,
    val focusAndHoverBorderColor: Color = Color.Unspecified,
    val focusAndHoverContentColor: Color,
)
