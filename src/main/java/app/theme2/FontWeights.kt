/*
 * Exposes four font weights, 400 to 700, as replaceable data-class defaults.
 */
package app.theme2

import androidx.compose.ui.text.font.FontWeight

data class FontWeights(
    val W400: FontWeight = FontWeight.W400,
    val W500: FontWeight = FontWeight.W500,
    val W600: FontWeight = FontWeight.W600,
    val W700: FontWeight = FontWeight.W700
)
