/*
 * Kinds of message response, covering welcome, bot replies and live-chat events.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
enum class MessageResponseType {
  WELCOME,
  LIVE_CHAT_MESSAGE,
  LIVE_CHAT_EVENT,
  BOT_RESPONSE,
  INIT_LIVE_CHAT,
  LIVE_CHAT_DISABLED,
  /**
   * NULL is an ordinary constant, not a Kotlin null value.
   */
  NULL,
  ELICIT_SLOT
}
