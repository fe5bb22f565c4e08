/*
 * Carries one market quote as nullable strings, so prices, sizes, exchanges, dates and links stay
 * unparsed text that callers must convert themselves.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class Quote(
    val name:String?,
    val symbol:String?,
    val price:String?,
    val change:String?,
    val askExchange:String?,
    val askPrice:String?,
    val askSize:String?,
    val bidExchange:String?,
    val bidPrice:String?,
    val bidSize:String?,
    val lastPrice:String?,
    val lastDate:String?,
    val lastTime:String?,
    val lastExchange:String?,
    val lastSize:String?,
    val priceChange:String?,
    val researchUrl:String?,
    val asOf:String?,
    val tradeUrl:String?,
    val timezone:String?
)
