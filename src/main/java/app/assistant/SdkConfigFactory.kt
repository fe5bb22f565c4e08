package app.assistant

import com.solberia.cognitive.sdk.core.models.config.AutoSuggestConfig
import com.solberia.cognitive.sdk.core.models.config.VoiceResponseConfig
import com.solberia.cognitive.sdk.core.models.config.environment.CCPChannel
import com.solberia.cognitive.sdk.core.models.config.environment.CCPEnvironmentConfig
import com.solberia.cognitive.sdk.core.models.config.environment.CcpEnvironments
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.config.init.DefaultBotConfigInitializer
import com.solberia.cognitive.sdk.core.models.log.LogLevel
import com.solberia.cognitive.sdk.core.models.session.CogSession
import com.solberia.cognitive.sdk.core.models.session.CogSessionState
import com.solberia.cognitive.sdk.core.models.toggles.CogToggle
import cognitive.client.CognitiveSdkFacade
import livechat.CogState
import livechat.CognitiveClient
import livechat.CognitiveSdkFacadeImpl

private fun createCoreConfig(
    faConfig: FAConfig,
    environmentConfig: CCPEnvironmentConfig,
    cognitiveInitializer: CognitiveInitializer,
    cogToggles: Map<CogToggle, Boolean>
): CognitiveClient {
    // The session captures login state and userId as they are right now; later changes to
    // userSessionState do not update this object.
    return CognitiveClient(
        okhttpClient = faConfig.okhttpClient,
        starterHeaders = faConfig.starterHeaders,
        cognitiveInitializer = cognitiveInitializer,
        currentEnvironment = environmentConfig,
        loginSessionState = createSession(
            faConfig.userSessionState.value.isLoggedIn,
            faConfig.userSessionState.value.userId
        ),
        isDebug = faConfig.isDebug,
        requestCogToggles = {
            // Provide using the function that determines the toggles based on a provided Map<CogToggle,Boolean>
            resolveToggles(faConfig, it.toMutableMap())
        },
        requestCogToggle = {
            // Provide using the function that determines the toggle based on a provided single CogToggle
            resolveToggle(faConfig, it)

        },
        sessionKeepAlive = {
            // Provide using the function that communicates any session reset events
            notifyReset(faConfig)
        },
        eventLogger = { eventName, honorDntMap ->
            // Provide using the function that tracks any events being sent by CSDK
            trackEvent(faConfig, eventName, honorDntMap)
        }
    ).also {
        // Force set the cog toggles.
        it.setCogToggles(cogToggles)
    }
}

/**
 * Resolves provided Map<CogToggle,Boolean> with host provided value where possible.
 */
private fun resolveToggles(
    faConfig: FAConfig,
    toggles: MutableMap<CogToggle, Boolean>
): Map<CogToggle, Boolean> {
    // Only values of existing keys are overwritten, so the key set never changes during iteration.
    // The caller's map is mutated and the same instance is returned.
    toggles.forEach { toggle ->
        toggles[toggle.key] = isToggleEnabled(faConfig, toggle.key)
    }
    return toggles
}

/**
 * Resolves any singular CogToggle value which may be requested by CSDK
 */
private fun resolveToggle(
    faConfig: FAConfig,
    cogToggle: CogToggle
): Boolean {
    return isToggleEnabled(faConfig, cogToggle)
}

/**
 * Communicates to the host that a reset event has occurred
 */
private fun notifyReset(faConfig: FAConfig) {
    // When the host gave no keep-alive callback, the reset is silently dropped.
    faConfig.sessionKeepAlive?.invoke()
}

/**
 * Forwards the event name and DNT data to the host event tracking method
 */
private fun trackEvent(
    faConfig: FAConfig,
    event: String,
    map: Map<String, String>
) {
    // Events are discarded when no host logger is configured.
    faConfig.hostAppLogger?.invoke(event, map)
}

/**
 * userId is passed even when logged out; only the state differs.
 */
private fun createSession(
    isLoggedIn: Boolean,
    userId: String
): CogSession = if (isLoggedIn) {
    CogSession(
        cogSessionState = CogSessionState.LOGGED_IN,
        userIdentifier = userId
    )
} else {
    CogSession(
        cogSessionState = CogSessionState.LOGGED_OUT,
        userIdentifier = userId
    )
}

/**
 * Generates a starter Map<CogToggle,Boolean>
 */
private fun createToggleMap(faConfig: FAConfig): CogState {
    // Starts from CogState's default toggle keys and replaces each value with the host flag. Keys
    // the defaults lack are never added.
    return CogState().also { cogState ->
        cogState.toggles.forEach { toggle ->
            cogState.toggles[toggle.key] = isToggleEnabled(faConfig, toggle.key)
        }
    }
}


fun parseEnvironment(environment: String): CcpEnvironments {
    // Matching is exact and case-sensitive. Any unknown value, such as "PROD" or "", falls back to
    // XQ1.
    return when (environment) {
        "wiremock" -> CcpEnvironments.WIREMOCK
        "dit" -> CcpEnvironments.DIT
        "qa1" -> CcpEnvironments.QA1
        "xq1" -> CcpEnvironments.XQ1
        "prod" -> CcpEnvironments.PROD
        "local" -> CcpEnvironments.LOCAL
        else -> CcpEnvironments.XQ1
    }
}

/**
 * Generates the SDK configuration required to initialize CSDK.
 */
fun createSdkConfig(faConfig: FAConfig): CognitiveSdkFacade {

    // The environment is read once here, so a later change needs a new config.
    val environmentConfig = CCPEnvironmentConfig(
        parseEnvironment(faConfig.currentEnvironment.value),
        CCPChannel.ANDROID_VA,
    )

    // Debug logging is only enabled for debug builds. Voice response needs both the feature flag
    // and isVoiceResponseFromServiceEnabled. No conversation id is preset.
    val cognitiveInitializer = CognitiveInitializer(
        metadataLocation = faConfig.faConfiguration.value.hostFA.applicationCCPLocation,
        logLevel = if (faConfig.isDebug) LogLevel.DEBUG else LogLevel.NONE,
        autoSuggestConfig = AutoSuggestConfig(
            didHostOptIntoFeatureEnabled = faConfig.faConfiguration.value.autoSuggestFeature.enabled,
            maxNumSuggestionsToReturn = faConfig.faConfiguration.value.autoSuggestFeature.maxNumSuggestionsToReturn
        ),
        voiceResponseConfig = VoiceResponseConfig(
            faConfig.isFeatureEnabledInLaunchDarkly("Android-VAKitAvaVoiceService") && faConfig.isVoiceResponseFromServiceEnabled
        ),
        defaultBotConfigInit = DefaultBotConfigInitializer(
            botName = faConfig.faConfiguration.value.hostFA.applicationCCPVendorProviderName,
            clientId = faConfig.faConfiguration.value.hostFA.clientId,
            conversationId = null,
            channelName = faConfig.faConfiguration.value.hostFA.applicationCCPChannel,
            channelOrigin = faConfig.faConfiguration.value.hostFA.channelOrigin,
            vendorProvider = faConfig.faConfiguration.value.hostFA.applicationCCPVendorProvider,
            vaAppVersion = faConfig.faConfiguration.value.fAKitDetails.appVersionForCCP,
            enableLiveChat = faConfig.isFeatureEnabledInLaunchDarkly("Android-VA_LiveChat"),
            languageLocal = faConfig.faConfiguration.value.fAKitDetails.languageLocal,
        )
    )

    // Toggles are resolved once. The same map feeds the core client and is also passed as
    // cogState, so both start from identical values.
    val cogState = createToggleMap(faConfig)

    // Create the CSDK initialization object using our providers
    val coreConfig = createCoreConfig(
        faConfig =faConfig,
        environmentConfig = environmentConfig,
        cognitiveInitializer = cognitiveInitializer,
        cogToggles = cogState.toggles
    )

    return CognitiveSdkFacadeImpl(
        cogConfig = coreConfig,
        cogState = cogState,
        application = faConfig.application
    )
}


private fun isToggleEnabled(
    faConfig: FAConfig,
    cogToggle: CogToggle
): Boolean = when (cogToggle) {
    // This toggle reads a dedicated flag key; every other toggle uses its own toggleKey.
    CogToggle.INITIALIZATION_DATA_AGGREGATOR_ENABLED -> faConfig.isFeatureEnabledInLaunchDarkly(
        "Android-FidelityAssistantAggregatorCall"
    )

    else -> faConfig.isFeatureEnabledInLaunchDarkly(
        cogToggle.toggleKey
    )
}
