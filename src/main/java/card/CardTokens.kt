package card

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.theme.ThemeAccessor

/**
 * # Tokens visuais do card
 *
 **/
data class CardTokens(
    val cardBackgroundColor: Color,
    val cardBorderColor: Color,
    val cardBorderWidth: Dp,
    val cardCornerRadius: Dp
)

@Composable
fun defaultCardTokens(): CardTokens {
    val tokens = MaterialTheme.colorScheme
    val measuringTokens = ThemeAccessor.measuringTokens
    /**
     * The colours come from the Material colour scheme. The border width and corner radius come
     * from the measuring tokens.
     */
    return CardTokens(
        cardBackgroundColor = tokens.surface,
        cardBorderColor = tokens.outlineVariant,
        cardBorderWidth = measuringTokens.strokeWidth.small,
        cardCornerRadius = measuringTokens.cornerRadius.medium
    )
}
