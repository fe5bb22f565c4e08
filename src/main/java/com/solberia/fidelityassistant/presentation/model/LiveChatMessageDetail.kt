/*
 * A live-chat message body is either plain text or a quote.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

/**
 * Because it is sealed, a `when` can cover both subtypes without an `else`.
 */
@Keep
sealed class LiveChatMessageDetail {
    data class LiveChatNormalMessage(
        val message: String
    ) : LiveChatMessageDetail()

    data class LiveChatQuote(
        val quote: Quote?
    ) : LiveChatMessageDetail()
}
