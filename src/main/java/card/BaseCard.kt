/*
 * Draws a Material 3 card whose shape, background and border come from the theme-derived card
 * tokens, and stacks the caller's content in a padded column. The modifier and elevation are
 * passed through unchanged.
 */
package card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 *
 * # Card Base
 *
 * ### Descrição
 * Permite definir a base comum a todos os cards
 *
 */
@Composable
fun BaseCard(
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    elevation: CardElevation = CardDefaults.cardElevation(),
    content: @Composable ColumnScope.() -> Unit
) {
    // The tokens are read from the current theme during composition, so a theme change restyles
    // the card when it recomposes.
    val tokens = defaultCardTokens()

    // Only the container colour is overridden, so the other card colours keep their defaults.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(tokens.cardCornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = tokens.cardBackgroundColor
        ),
        elevation = elevation,
        border = BorderStroke(tokens.cardBorderWidth, tokens.cardBorderColor)
    ) {
        // Padding goes on the inner column, not on the card, so the border and background still
        // reach the card's edges.
        Column(
            modifier = Modifier.padding(contentPadding)
        ) {
            content()
        }
    }
}
