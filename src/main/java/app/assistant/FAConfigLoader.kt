/*
 * Builds the assistant's configuration from a bundled JSON asset. readCustomConfig picks the
 * English or Spanish asset and returns its text, parseDefinedConfig turns that text into an
 * FADefinedConfiguration with Gson, and mergeConfig lays it field by field over an
 * FAConfiguration. loadConfig chains the three, using FAConfiguration() as the base. Every stage
 * catches its exceptions and substitutes null or a default value, so loadConfig returns a
 * configuration instead of throwing when the asset is missing or malformed.
 */
package app.assistant

import android.content.Context
import com.solberia.fidelityassistant.presentation.model.AutoSuggestFeature
import com.solberia.fidelityassistant.presentation.model.FAConfiguration
import com.solberia.fidelityassistant.presentation.model.FADefinedConfiguration
import com.solberia.fidelityassistant.presentation.model.FAFeature
import com.solberia.fidelityassistant.presentation.model.FAKitDetails
import com.solberia.fidelityassistant.presentation.model.HostAPPTitles
import com.solberia.fidelityassistant.presentation.model.HostBotDetails
import com.solberia.fidelityassistant.presentation.model.HostDeepLinks
import com.solberia.fidelityassistant.presentation.model.LiveChatFeature
import com.solberia.fidelityassistant.presentation.model.VoiceToggle
import com.solberia.fidelityassistant.presentation.model.WelcomeIntent
import com.google.gson.Gson

/** Read the raw contents of the EN or ES FA custom config asset.
 * Returns null if the file can't be read for any reason. */
fun readCustomConfig(application: Context, isSpanish: Boolean): String? = try {
    // The asset name depends only on the flag: true opens faCustomConfig-es and false opens
    // faCustomConfig. use closes the reader whether readText succeeds or throws.
    application.assets
        .open(if (isSpanish) "faCustomConfig-es" else "faCustomConfig")
        .bufferedReader()
        .use { it.readText() }
} catch (e: Exception) {
    // Callers do not treat a null here as an error: parseDefinedConfig maps it to an empty
    // definition, so loadConfig then yields a configuration whose every field comes from the
    // defaults.
    null
}

/** Load the EN or ES FA custom config asset.
 * Falls back to FAConfiguration() defaults if the asset fails to load/parse. */
fun loadConfig(application: Context, isSpanish: Boolean): FAConfiguration = try {
    // Final merged configuration is formed with the configuration defined from JSON
    mergeConfig(parseDefinedConfig(readCustomConfig(application, isSpanish)), FAConfiguration())
} catch (e: Exception) {
    // readCustomConfig and parseDefinedConfig already catch their own failures, so this branch
    // covers exceptions raised while merging or while building the result objects.
    FAConfiguration()
}

// Values of the newly defined configuration win; missing ones fall back to the existing configuration.
fun mergeConfig(
    newConfig: FADefinedConfiguration,
    existingConfig: FAConfiguration
): FAConfiguration {
    // Every section follows one rule: a field comes from newConfig when both the section and the
    // field are non-null, and otherwise from existingConfig. A missing section therefore keeps all
    // its existing values, and a JSON null cannot clear a value. A boolean set to false still
    // wins, because only null triggers the fallback.
    val fas = FAFeature(
        enabled = newConfig.fidelityAssistantFeature?.enabled ?: existingConfig.fidelityAssistantFeature.enabled
    )
    val welcome = WelcomeIntent(
        enabled = newConfig.welcomeIntent?.enabled ?: existingConfig.welcomeIntent.enabled,
        userInputSuggestions = newConfig.welcomeIntent?.userInputSuggestions
            ?: existingConfig.welcomeIntent.userInputSuggestions,
        welcomeMessageTitle = newConfig.welcomeIntent?.welcomeMessageTitle
            ?: existingConfig.welcomeIntent.welcomeMessageTitle,
        welcomeMessageBody = newConfig.welcomeIntent?.welcomeMessageBody
            ?: existingConfig.welcomeIntent.welcomeMessageBody,
        whereToStartMessage = newConfig.welcomeIntent?.whereToStartMessage
            ?: existingConfig.welcomeIntent.whereToStartMessage,
        starterQuestionHeader = newConfig.welcomeIntent?.starterQuestionHeader
            ?: existingConfig.welcomeIntent.starterQuestionHeader,
        legalDisclosureTitle = newConfig.welcomeIntent?.legalDisclosureTitle
            ?: existingConfig.welcomeIntent.legalDisclosureTitle,
    )
    // Each field is taken as a single value, so whatever object the JSON supplies replaces the
    // existing one entirely, with no merging inside it.
    val liveChat = LiveChatFeature(
        name = newConfig.liveChatFeature?.name ?: existingConfig.liveChatFeature.name,
        description = newConfig.liveChatFeature?.description ?: existingConfig.liveChatFeature.description,
        enabled = newConfig.liveChatFeature?.enabled ?: existingConfig.liveChatFeature.enabled,
        remoteStatusTimer = newConfig.liveChatFeature?.remoteStatusTimer
            ?: existingConfig.liveChatFeature.remoteStatusTimer,
        useAllowList = newConfig.liveChatFeature?.useAllowList ?: existingConfig.liveChatFeature.useAllowList,
        useSystemLegalMessage = newConfig.liveChatFeature?.useSystemLegalMessage ?: existingConfig.liveChatFeature.useSystemLegalMessage,
        inQueueIgnoredSystemMessages = newConfig.liveChatFeature?.inQueueIgnoredSystemMessages ?: existingConfig.liveChatFeature.inQueueIgnoredSystemMessages,
        inQueueAllowedSystemMessages = newConfig.liveChatFeature?.inQueueAllowedSystemMessages ?: existingConfig.liveChatFeature.inQueueAllowedSystemMessages,
        legalText = newConfig.liveChatFeature?.legalText ?: existingConfig.liveChatFeature.legalText,
    )
    // Example: JSON that holds only autoSuggestFeature with minCharRequired 3 gives
    // minCharRequired 3. Its enabled and maxNumSuggestionsToReturn keep the values from
    // existingConfig, because the parsed section leaves them null.
    val autoSuggest = AutoSuggestFeature(
        enabled = newConfig.autoSuggestFeature?.enabled ?: existingConfig.autoSuggestFeature.enabled,
        maxNumSuggestionsToReturn = newConfig.autoSuggestFeature?.maxNumSuggestionsToReturn
            ?: existingConfig.autoSuggestFeature.maxNumSuggestionsToReturn,
        minCharRequired = newConfig.autoSuggestFeature?.minCharRequired
            ?: existingConfig.autoSuggestFeature.minCharRequired,
    )
    // The source property voiceEnabled feeds the target property voiceFeature, so renaming either
    // side must keep this pairing.
    val voiceFeature = VoiceToggle(
        enabledRegular = newConfig.voiceEnabled?.enabledRegular ?: existingConfig.voiceFeature.enabledRegular,
        enabledInLiveChat = newConfig.voiceEnabled?.enabledInLiveChat ?: existingConfig.voiceFeature.enabledInLiveChat,
    )
    val hostBotDetails = HostBotDetails(
        clientId = newConfig.hostFA?.clientId ?: existingConfig.hostFA.clientId,
        applicationCCPVendorProvider = newConfig.hostFA?.applicationCCPVendorProvider
            ?: existingConfig.hostFA.applicationCCPVendorProvider,
        applicationCCPVendorProviderName = newConfig.hostFA?.applicationCCPVendorProviderName
            ?: existingConfig.hostFA.applicationCCPVendorProviderName,
        applicationCCPChannel = newConfig.hostFA?.applicationCCPChannel ?: existingConfig.hostFA.applicationCCPChannel,
        applicationCCPLocation = newConfig.hostFA?.applicationCCPLocation ?: existingConfig.hostFA.applicationCCPLocation,
        channelOrigin = newConfig.hostFA?.channelOrigin ?: existingConfig.hostFA.channelOrigin,
    )
    val hostAPPTitles = HostAPPTitles(
        shouldShowToolBarTitle = newConfig.faTitles?.shouldShowToolBarTitle
            ?: existingConfig.faTitles.shouldShowToolBarTitle,
        nameFA = newConfig.faTitles?.nameFA ?: existingConfig.faTitles.nameFA,
        nameLiveChat = newConfig.faTitles?.nameLiveChat ?: existingConfig.faTitles.nameLiveChat,
        nameVA = newConfig.faTitles?.nameVA ?: existingConfig.faTitles.nameVA,
        isResetEnabled = newConfig.faTitles?.isResetEnabled ?: existingConfig.faTitles.isResetEnabled,
        mapOfPageToTitle = newConfig.faTitles?.mapOfPageToTitle ?: existingConfig.faTitles.mapOfPageToTitle,
        resetTitleText = newConfig.faTitles?.resetTitleText ?: existingConfig.faTitles.resetTitleText,
        closeOrBackText = newConfig.faTitles?.closeOrBackText ?: existingConfig.faTitles.closeOrBackText,
        hostComponentNameMap = newConfig.faTitles?.hostComponentNameMap
            ?: existingConfig.faTitles.hostComponentNameMap,
        mapOfPageNameToValue = newConfig.faTitles?.mapOfPageNameToValue
            ?: existingConfig.faTitles.mapOfPageNameToValue,
    )
    val faKitDetails = FAKitDetails(
        ccpAppVersion = newConfig.fAKitDetails?.ccpAppVersion ?: existingConfig.fAKitDetails.ccpAppVersion,
        languageLocal = newConfig.fAKitDetails?.languageLocal ?: existingConfig.fAKitDetails.languageLocal,
    )
    val hostDeepLinks = HostDeepLinks(
        name = newConfig.hostDeepLinks?.name ?: existingConfig.hostDeepLinks.name,
        deeplinkProtocolList = newConfig.hostDeepLinks?.deeplinkProtocolList
            ?: existingConfig.hostDeepLinks.deeplinkProtocolList,
        callProtocol = newConfig.hostDeepLinks?.callProtocol ?: existingConfig.hostDeepLinks.callProtocol,
        description = newConfig.hostDeepLinks?.description ?: existingConfig.hostDeepLinks.description,
        enabled = newConfig.hostDeepLinks?.enabled ?: existingConfig.hostDeepLinks.enabled,
        tradeDetail = newConfig.hostDeepLinks?.tradeDetail ?: existingConfig.hostDeepLinks.tradeDetail,
        quoteDetail = newConfig.hostDeepLinks?.quoteDetail ?: existingConfig.hostDeepLinks.quoteDetail,
        mobileLegal = newConfig.hostDeepLinks?.mobileLegal ?: existingConfig.hostDeepLinks.mobileLegal,
        mobileTermsOfUse = newConfig.hostDeepLinks?.mobileTermsOfUse ?: existingConfig.hostDeepLinks.mobileTermsOfUse,
    )

    // charLimit sits at the top level rather than inside a section, so it falls back on its own
    // when the definition leaves it null.
    return FAConfiguration(
        fidelityAssistantFeature = fas,
        liveChatFeature = liveChat,
        voiceFeature = voiceFeature,
        autoSuggestFeature = autoSuggest,
        hostFA = hostBotDetails,
        welcomeIntent = welcome,
        hostDeepLinks = hostDeepLinks,
        faTitles = hostAPPTitles,
        fAKitDetails = faKitDetails,
        charLimit = newConfig.charLimit ?: existingConfig.charLimit,
    )
}

// Parses the JSON config; null, unparsable or empty input gives the default definition.
fun parseDefinedConfig(config: String?): FADefinedConfiguration {
    // The return inside let exits parseDefinedConfig directly, so the trailing elvis runs only
    // when config itself is null.
    config?.let {
        return try {
            // Gson returns null rather than throwing for empty or whitespace-only text, so the
            // elvis supplies the default in that case.
            Gson().fromJson(it, FADefinedConfiguration::class.java) ?: FADefinedConfiguration()
        } catch (e: Exception) {
            // Malformed JSON or a type mismatch throws from fromJson, and any such exception
            // yields an empty definition, which mergeConfig treats as every field missing.
            FADefinedConfiguration()
        }
    } ?: return FADefinedConfiguration()
}
