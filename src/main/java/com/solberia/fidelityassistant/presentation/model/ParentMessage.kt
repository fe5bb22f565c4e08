/*
 * Lists the three kinds of message sender: BOT, USER and REP.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
enum class ParentMessage{
    BOT,USER,REP,
}
