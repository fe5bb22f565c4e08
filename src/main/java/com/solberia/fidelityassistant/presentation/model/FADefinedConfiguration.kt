package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

/**
 * Client-defined configuration of the assistant, with a default for each section.
 */
@Keep
data class FADefinedConfiguration(
    val faTitles: HostAPPTitles = HostAPPTitles(),
    val hostFA: HostBotDetails = HostBotDetails(),
    val hostVA: HostBotDetails = HostBotDetails(
        "FidelityAssistant",
        "CustomerServiceMobileAndroidVa",
        "FidelityAssistant"
    ),
    val voiceEnabled: VoiceToggle = VoiceToggle(),
    val welcomeIntent: WelcomeIntent = WelcomeIntent(),
    val fidelityAssistantFeature: FAFeature = FAFeature(),
    val autoSuggestFeature: AutoSuggestFeature = AutoSuggestFeature(),
    val hostDeepLinks: HostDeepLinks = HostDeepLinks(),
    val liveChatFeature: LiveChatFeature = LiveChatFeature(),
    val fAKitDetails: FAKitDetails = FAKitDetails(),
    val charLimit: Int? = 256
)
