/*
 * Kinds of live-chat notes: joins, departures and chat transfers.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
enum class NoteType {
  CLIENT_JOINED,
  CLIENT_LEFT,
  USER_LEFT_LIVE_CHAT_QUEUE,
  USER_LEFT_LIVE_CHAT,
  CHAT_TRANSFERRED
}
