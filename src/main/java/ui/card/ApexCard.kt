/*
 * Composable card that wraps BaseCard. It defaults its padding to the theme's large horizontal and
 * vertical padding tokens and its elevation to the Material 3 card default, and callers can
 * override any of them.
 */
package ui.card

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ThemeAccessor
import card.BaseCard

@Composable
fun ApexCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = ThemeAccessor.measuringTokens.padding.horizontal.large,
        vertical = ThemeAccessor.measuringTokens.padding.vertical.large,
    ),
    colors: CardElevation = CardDefaults.cardElevation(),
    content: @Composable ColumnScope.() -> Unit
) {
  // Arguments are passed by position, so their order must match BaseCard's parameter order.
  BaseCard(
      contentPadding,
      modifier,
      colors,
      content
  )
}
