package cognitive.session

import Xj.F_2
import cognitive.client.CognitiveContext
import cognitive.state.CognitiveConfigFlows
import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.config.CCPServices
import com.solberia.cognitive.sdk.core.models.config.CcpConfiguration
import com.solberia.cognitive.sdk.core.models.config.environment.CCPEnvironmentConfig
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.session.CogSession
import voice.response.VoiceResponseController

/**
 * Keeps the current cognitive state in fields and in cogStateUpdateModule. session(),
 * environment() and initializer() read the fields; the flow getters read the module.
 */
internal class CognitiveStateHolder(
    private val cogStateUpdateModule: CognitiveConfigFlows,
    currentCognitiveInitializer: CognitiveInitializer,
    currentEnvironmentName: CCPEnvironmentConfig,
    currentLoginState: CogSession,
    defaultConfiguration: CcpConfiguration,
    currentPayloads: List<AdditionalHostConversationPayload>,
    currentHeaders: Map<String, String>
) : CognitiveContext{
    var cognitiveInitializer: CognitiveInitializer = currentCognitiveInitializer
    var environmentConfig: CCPEnvironmentConfig = currentEnvironmentName
    var loginState: CogSession = currentLoginState
    private  val defaultConfiguration: CcpConfiguration = defaultConfiguration
    val payloads: List<AdditionalHostConversationPayload> = currentPayloads
    val customHeaders: Map<String, String> = currentHeaders
    var overrideConfigurationValue: CcpConfiguration? = null
    override val headers: Map<String, String>
        get() = customHeaders

    val requestState = VoiceResponseController()

    // Publish the initial state to the update module.
    init {
        // Seeds the flows with the constructor values so both views start equal. Assigning a var
        // field later changes only the direct getters, not the flows.
        cogStateUpdateModule.setInitializer(cognitiveInitializer)
        cogStateUpdateModule.setEnvironment(environmentConfig)
        cogStateUpdateModule.setSession(loginState)
        cogStateUpdateModule.setExtraPayloads(currentPayloads)
        cogStateUpdateModule.setHeaders(currentHeaders)
    }

    override fun session(): CogSession {
       return loginState
    }

    override fun environment(): CCPEnvironmentConfig {
       return environmentConfig
    }

    override fun initializer(): CognitiveInitializer {
        return cognitiveInitializer
    }


    override fun getInitializerFlow(): F_2<CognitiveInitializer>{
        return cogStateUpdateModule.initializerFlow
    }
    override fun getEnvironmentConfigFlow(): F_2<CCPEnvironmentConfig>{
        return cogStateUpdateModule.environmentConfigFlow
    }
    /**
     * Returns the constructor list even if the payload flow has since changed; headers behaves the
     * same way.
     */
    override fun getAdditionalPayloads(): List<AdditionalHostConversationPayload>{
        return payloads
    }
    override fun getPayloadFlow(): F_2<List<AdditionalHostConversationPayload>> {
        return cogStateUpdateModule.payloadsFlow
    }
    override fun getHeadersFlow(): F_2<Map<String, String>> {
        return cogStateUpdateModule.headersFlow
    }
    override fun getSessionFlow(): F_2<CogSession> {
        return cogStateUpdateModule.sessionFlow
    }
    /**
     * Reads only the default configuration's services.
     */
    fun getServices(): CCPServices{
        return defaultConfiguration.services
    }
}
