/*
 * Pairs preformatted quote strings and a change color with the source Quote; the sizes and asOf
 * may be null.
 */
package app.assistant.ui

import androidx.compose.ui.graphics.Color
import com.solberia.fidelityassistant.presentation.model.Quote

data class QuoteComposeModel(
    val price: String,
    val exchangeSize: String?,
    val bidSize: String?,
    val askSize: String?,
    val changeAmount: String,
    val changeColor: Color,
    val asOf: String?,
    val quote: Quote
)
