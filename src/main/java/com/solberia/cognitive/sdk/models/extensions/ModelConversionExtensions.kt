/*
 * Maps between the SDK's initializer, initialization, configuration and conversation models. The
 * Outcome-based converters unwrap a Success into the target model. A Failure is either passed on
 * with its exception or turned into null, so callers must check which variant they receive. Both
 * request builders take their fields from the initializer's defaultBotConfigInit, plus a channel
 * built from its channel name and origin. includeCustomType is the only function here that changes
 * existing content objects rather than only building new ones.
 */
package com.solberia.cognitive.sdk.models.extensions

import toggle.cache.ToggleCache
import com.solberia.cognitive.sdk.core.models.config.AutoSuggestConfig
import com.solberia.cognitive.sdk.core.models.config.CogChannel
import com.solberia.cognitive.sdk.core.models.config.CogClientConfig
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataCapability
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataResponse
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseData
import com.solberia.cognitive.sdk.core.models.conversation.CogContent
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.session.CogSessionState
import com.solberia.cognitive.sdk.models.internal.autosuggest.AutoSuggestConfiguration
import com.solberia.cognitive.sdk.models.internal.config.CogInitEventData
import com.solberia.cognitive.sdk.models.internal.config.ConfigurationRequest
import com.solberia.cognitive.sdk.models.internal.config.ConfigurationResponse
import com.solberia.cognitive.sdk.models.internal.init.InitializationDataRequest
import result.Failure
import result.Outcome
import result.Success

/**
 * Keeps only the greeting and notifications from a successful response. A Failure is rewrapped
 * with the same exception, so the caller still sees the cause.
 */
internal fun Outcome<InitializationDataResponse>.toPersonalizedResponseData(): Outcome<PersonalizedResponseData> =
    when (this) {
        is Success ->
            Success(
                PersonalizedResponseData(
                    greeting = value.greeting,
                    notifications = value.notifications
                )
            )
        is Failure ->
            Failure(exception)
    }

/**
 * A Failure gives null, so a null result does not by itself carry the failure's exception.
 */
internal fun Outcome<InitializationDataResponse>.toCogClientConfig(): CogClientConfig? =
    when (this) {
        is Success ->
            value.clientConfig
        is Failure ->
            null
    }

// Moves the custom entry's experience type onto the "~replaceTag:" entry, keeps its text from "{" on,
// and drops the custom entry.
internal fun ConversationResponse.includeCustomType(): ConversationResponse {
    // Fewer than two entries cannot hold both a tag entry and a separate custom entry, so the
    // response is returned unchanged.
    if (content == null || content!!.size < 2) return this
    var replacerTagIndex = -1
    var customTypeIndex = -1
    // Each match overwrites the stored index, so the last "custom" entry and the last entry whose
    // trimmed value starts with "~replaceTag:", ignoring case, are the ones used.
    content!!.forEachIndexed { index, content ->
        if (content.type == "custom") customTypeIndex = index
        if (content.value?.trim()?.startsWith("~replaceTag:", true) == true) replacerTagIndex = index
    }
    if (replacerTagIndex == -1 || customTypeIndex == -1) return this

    if (replacerTagIndex >= content!!.size || customTypeIndex >= content!!.size) return this

    val stringWithTag = content!![replacerTagIndex].value?.trim().orEmpty()

    // The new list holds the same CogContent objects, so the type and value set below also appear
    // in the receiver's own content list.
    val newContentList = arrayListOf<CogContent>().apply {
        addAll(content!!)
        this[replacerTagIndex].type = content!![customTypeIndex].experienceType
        // Example: "~replaceTag: {\"a\":1}" becomes "{\"a\":1}". If the value has no "{",
        // replaceBefore returns the trimmed string unchanged.
        this[replacerTagIndex].value = stringWithTag.replaceBefore("{", "")
        // The removal comes after the rewrite, so the index shift it causes cannot move the tag
        // entry before it is edited. If one entry is both the tag and the custom entry, it is
        // rewritten and then removed.
        removeAt(customTypeIndex)
    }

    return copy(content = newContentList)
}

/**
 * The session state only chooses PRE_LOGIN or POST_LOGIN. Capabilities are passed only when
 * non-null, so a null list leaves the request's default for that parameter.
 */
internal fun CognitiveInitializer.toInitializationDataRequest(
    sessionState: CogSessionState,
    capabilities: List<InitializationDataCapability>?
): InitializationDataRequest =
    CogChannel(
        name = defaultBotConfigInit.channelName,
        origin = defaultBotConfigInit.channelOrigin
    ).let { channel ->
        return when (sessionState) {
            CogSessionState.LOGGED_OUT ->
                if (capabilities != null)
                    InitializationDataRequest(
                        botName = defaultBotConfigInit.botName,
                        clientId = defaultBotConfigInit.clientId,
                        channel = channel,
                        userIdentifier = InitializationDataRequest.UserId.PRE_LOGIN,
                        contextName = defaultBotConfigInit.contextName,
                        capabilities = capabilities
                    )
                else
                    InitializationDataRequest(
                        botName = defaultBotConfigInit.botName,
                        clientId = defaultBotConfigInit.clientId,
                        channel = channel,
                        userIdentifier = InitializationDataRequest.UserId.PRE_LOGIN,
                        contextName = defaultBotConfigInit.contextName
                    )
            CogSessionState.LOGGED_IN ->
                if (capabilities != null)
                    InitializationDataRequest(
                        botName = defaultBotConfigInit.botName,
                        clientId = defaultBotConfigInit.clientId,
                        channel = channel,
                        userIdentifier = InitializationDataRequest.UserId.POST_LOGIN,
                        contextName = defaultBotConfigInit.contextName,
                        capabilities = capabilities
                    )
                else
                    InitializationDataRequest(
                        botName = defaultBotConfigInit.botName,
                        clientId = defaultBotConfigInit.clientId,
                        channel = channel,
                        userIdentifier = InitializationDataRequest.UserId.POST_LOGIN,
                        contextName = defaultBotConfigInit.contextName
                    )
        }
    }

/**
 * A Success becomes a ConfigurationResponse with the fixed code 201 and event data holding null
 * and the client config. A Failure becomes null.
 */
internal fun Outcome<InitializationDataResponse>.toConfigurationResponse(): ConfigurationResponse? {
    return when (this) {
        is Success -> ConfigurationResponse(201, CogInitEventData(null, this.toCogClientConfig()))
        is Failure -> null
    }
}

/**
 * Carries only the bot name, client id and channel. Unlike the initialization request, it has no
 * user identifier, context name or capabilities.
 */
internal fun CognitiveInitializer.toConfigurationRequest(): ConfigurationRequest =
    CogChannel(
        name = defaultBotConfigInit.channelName,
        origin = defaultBotConfigInit.channelOrigin
    ).let { channel ->
        ConfigurationRequest(
            botName = defaultBotConfigInit.botName,
            clientId = defaultBotConfigInit.clientId,
            channel = channel
        )
    }

/**
 * Copies the host's three auto-suggest settings and attaches the given ToggleCache alongside them.
 */
internal fun AutoSuggestConfig.toAutoSuggestConfiguration(toggleModule: ToggleCache): AutoSuggestConfiguration =
    AutoSuggestConfiguration(
        toggleModule = toggleModule,
        didHostOptIntoFeatureEnabled = didHostOptIntoFeatureEnabled,
        minAutoSuggestCharLength = minAutoSuggestCharLength,
        maxNumSuggestionsToReturn = maxNumSuggestionsToReturn
    )
