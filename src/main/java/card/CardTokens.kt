package card

import T0.y3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import theme.MeasuringTheme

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
    val tokens = y3_2.a.a()
    val measuringTokens = MeasuringTheme.getMeasuringTokens()
    /**
     * The colours come from y3_2 tokens. The border width and corner radius come from
     * MeasuringTheme.
     */
    return CardTokens(
        cardBackgroundColor = tokens.d0(),
        cardBorderColor = tokens.i0(),
        cardBorderWidth = measuringTokens.strokeWidth.cardBorder,
        cardCornerRadius = measuringTokens.shape.cardCorner
    )
}
