package app.button

import androidx.compose.ui.graphics.Color

/**
 * Border colors that are not specified mean no border is drawn; BaseButton checks isSpecified.
 */
internal data class BaseButtonColorTokens(
    val backgroundColor: Color,
    val borderColor: Color = Color.g(),
    val contentColor: Color,
    val focusAndHoverBackgroundColor: Color,
    val focusAndHoverBorderColor: Color = Color.g(),
    val focusAndHoverContentColor: Color,
)
