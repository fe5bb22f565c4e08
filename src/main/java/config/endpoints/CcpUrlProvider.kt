package config.endpoints

import cognitive.session.CognitiveStateHolder
import com.solberia.cognitive.sdk.core.models.config.CcpEndpointType
import com.solberia.cognitive.sdk.core.models.config.CcpEnvironment
import com.solberia.cognitive.sdk.core.models.session.CogSessionState

/*
 * Resolves CCP endpoint URLs from the cached config and the current session state.
 */
class CcpUrlProvider(private val cogStateCache: CognitiveStateHolder) : UrlProvider {

    /**
     * Resolves the URL for providing auto-suggestion results based on the current state.
     *
     * @return the resolved auto-suggestion URL as a String, or null if none is available
     */
    private fun resolveAutoSuggestUrl(): String? {
        // find returns the first match, so if an endpoint name appears twice in the environment,
        // the first entry wins.
        val preAutoSuggestEndpoint =
            currentEnvironment.endpoints.find { it.endPointName == CcpEndpointType.PRE_AUTO_SUGGEST }
        val postAutoSuggestEndpoint =
            currentEnvironment.endpoints.find { it.endPointName == CcpEndpointType.POST_AUTO_SUGGEST }

        var preUrl: String? = preAutoSuggestEndpoint?.endUrl
        var postUrl: String? = postAutoSuggestEndpoint?.endUrl

        val sessionStatus = cogStateCache.loginState

        // Both the pre and post URLs must be configured, even though only one is returned for the
        // current session state.
        if (preUrl == null || postUrl == null || sessionStatus == null) return null

        // This when is used as an expression without an else branch, so adding a CogSessionState
        // value stops it compiling.
        return when (sessionStatus.cogSessionState) {
            CogSessionState.LOGGED_OUT -> preUrl
            CogSessionState.LOGGED_IN -> postUrl
        }
    }

    /**
     * Resolves the URL for initializing the service
     */
    private fun resolveInitializeServiceUrl(): String? {
        // If the endpoint for the current session state is missing, this returns null even when
        // the other one exists.
        val found =
            if (isLoggedIn())
                CcpEndpointType.POST_INITIALIZE_SERVICE
            else
                CcpEndpointType.PRE_INITIALIZE_SERVICE

        val endpoint =
            currentEnvironment.endpoints.find { it.endPointName == found }

        return endpoint?.endUrl
    }

    /**
     * Resolves the URL for providing personalization
     */
    private fun resolvePersonalizationUrl(): String? {
        val endpoint = currentEnvironment.endpoints.find { it.endPointName == CcpEndpointType.PERSONALIZATION_SERVICE }

        return endpoint?.endUrl
    }

    /**
     * Resolves the login URL based on the current session state
     */
    private fun resolveLoginUrl(): String? {
        var endpoint =
            currentEnvironment.endpoints.find { it.endPointName == CcpEndpointType.PRE_LOGIN }
        var postLoginEndpoint =
            currentEnvironment.endpoints.find { it.endPointName == CcpEndpointType.POST_LOGIN }

        val preUrl: String? = endpoint?.endUrl
        val postUrl: String? = postLoginEndpoint?.endUrl

        val sessionStatus = cogStateCache.loginState

        if (preUrl == null || postUrl == null || sessionStatus == null) return null

        return when (sessionStatus.cogSessionState) {
            CogSessionState.LOGGED_OUT -> preUrl
            CogSessionState.LOGGED_IN -> postUrl
        }
    }

    /**
     * Returns TRUE if sessionStatus is LOGGED_IN
     */
    private fun isLoggedIn(): Boolean {
        // Any state other than LOGGED_IN is treated as logged out and selects the PRE endpoint
        // type.
        return cogStateCache.loginState.cogSessionState == CogSessionState.LOGGED_IN
    }

    /**
     * Resolves the URL for providing initialization data
     */
    private fun resolveInitializationDataUrl(): String? {
        var found =
            if (isLoggedIn())
                CcpEndpointType.POST_LOGIN_INITIALIZATION_DATA
            else
                CcpEndpointType.PRE_LOGIN_INITIALIZATION_DATA

        var endpoint =
            currentEnvironment.endpoints.find { it.endPointName == found }

        return endpoint?.endUrl
    }

    // Returns an auto suggest url
    override fun getAutoSuggestUrl(): String {
        // A null from the resolver becomes a RuntimeException, so public getters never return
        // null.
        return resolveAutoSuggestUrl() ?: throw RuntimeException("No valid Auto Suggest url found in config")
    }

    /* returns an initialize service url */
    fun getInitializeServiceUrl(): String {
        return resolveInitializeServiceUrl() ?: throw RuntimeException("No valid url found in config")
    }

    /**
     * Returns an LoginService url
     */
    fun getLoginUrl(): String {
        return resolveLoginUrl() ?: throw RuntimeException("No valid url found in config")
    }

    /**
     * Returns the CCP environment matching the configured environment and channel
     */
    val currentEnvironment: CcpEnvironment
        get() {
            // The environment is recomputed on every access, so endpoint lookups always see the
            // latest cached config. Every get*Url call throws if no environment matches both the
            // name and the channel.
            return cogStateCache.getServices()
                .ccp
                .environments
                .find {
                    it.envName == cogStateCache.environmentConfig.ccpEnvironment
                            && it.channel == cogStateCache.environmentConfig.ccpChannel
                } ?: throw RuntimeException("no valid environment found")
        }

    /**
     * Returns the InitializationData service url
     */
    fun getInitializationDataUrl(): String {
        return resolveInitializationDataUrl() ?: throw RuntimeException("No valid Initialization Data url found in config")
    }

    /**
     * Personalization data resource URL
     */
    fun getPersonalizationUrl(): String {
        return resolvePersonalizationUrl() ?: throw RuntimeException("No valid url found in config")
    }

    companion object
}
