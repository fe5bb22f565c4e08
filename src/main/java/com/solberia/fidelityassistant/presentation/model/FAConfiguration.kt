/*
 * Groups the assistant's settings into one data holder. Every parameter has a default, so a caller
 * can build it with no arguments or override only some groups. Kotlin evaluates each default
 * object afresh per construction. The numeric limit charLimit defaults to 256.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class FAConfiguration(
    val faTitles: HostAPPTitles = HostAPPTitles(),
    val hostFA: HostBotDetails = HostBotDetails(
        "FidelityAssistant",
        "FidelityAssistantMobile",
        "FidelityAssistant"
    ),
    val voiceFeature: VoiceToggle = VoiceToggle(),
    val welcomeIntent: WelcomeIntent = WelcomeIntent(),
    val fidelityAssistantFeature: FAFeature = FAFeature(),
    val hostDeepLinks: HostDeepLinks = HostDeepLinks(),
    val autoSuggestFeature: AutoSuggestFeature = AutoSuggestFeature(),
    val liveChatFeature: LiveChatFeature = LiveChatFeature(),
    val fAKitDetails: FAKitDetails = FAKitDetails(),
    val charLimit: Int = 256
)
