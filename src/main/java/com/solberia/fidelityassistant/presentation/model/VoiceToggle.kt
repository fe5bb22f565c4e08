/*
 * Two voice flags, regular and live chat, both default to true.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class VoiceToggle(
    val enabledRegular: Boolean = true,
    val enabledInLiveChat: Boolean = true
)
