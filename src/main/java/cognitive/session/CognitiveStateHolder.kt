/*
 * Keeps the current cognitive SDK state (initializer, environment, session, extra payloads and
 * headers) in mutable fields and serves it through the CognitiveContext interface. At construction
 * the same values are pushed once into the CognitiveConfigFlows module, and the getters expose
 * that module's flows to observers. Later assignments to the public fields change what session(),
 * environment(), initializer(), headers and getAdditionalPayloads() return but are not forwarded
 * to the module. The flows therefore change only when the module itself is updated.
 */
package cognitive.session

import kotlinx.coroutines.flow.Flow
import cognitive.client.CognitiveContext
import cognitive.state.CognitiveConfigFlows
import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.config.CCPServices
import com.solberia.cognitive.sdk.core.models.config.CcpConfiguration
import com.solberia.cognitive.sdk.core.models.config.environment.CCPEnvironmentConfig
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.session.CogSession
import voice.response.VoiceResponseController

class CognitiveStateHolder(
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
    var payloads: List<AdditionalHostConversationPayload> = currentPayloads
    var customHeaders: Map<String, String> = currentHeaders
    var overrideConfigurationValue: CcpConfiguration? = null
    /**
     * Reads customHeaders on each access, so reassigning that field changes the result at once.
     */
    override val headers: Map<String, String>
        get() = customHeaders

    /**
     * Each holder creates its own VoiceResponseController, built with no arguments from this
     * class.
     */
    val requestState = VoiceResponseController()

    // Publish the initial state to the update module.
    init {
        cogStateUpdateModule.setInitializer(cognitiveInitializer)
        cogStateUpdateModule.setEnvironment(environmentConfig)
        cogStateUpdateModule.setSession(loginState)
        // Passes the constructor arguments, which equal the fields at this point; the default and
        // override configurations are not published.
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


    /**
     * Returns the module's flow itself, so observers see module updates, not field assignments on
     * this holder.
     */
    fun getInitializerFlow(): Flow<CognitiveInitializer>{
        return cogStateUpdateModule.initializerFlow
    }
    fun getEnvironmentConfigFlow(): Flow<CCPEnvironmentConfig>{
        return cogStateUpdateModule.environmentConfigFlow
    }
    /**
     * The payloads last set through the configurer (the constructor list until then).
     */
    fun getAdditionalPayloads(): List<AdditionalHostConversationPayload>{
        return payloads
    }
    fun getPayloadFlow(): Flow<List<AdditionalHostConversationPayload>> {
        return cogStateUpdateModule.payloadsFlow
    }
    fun getHeadersFlow(): Flow<Map<String, String>> {
        return cogStateUpdateModule.headersFlow
    }
    fun getSessionFlow(): Flow<CogSession> {
        return cogStateUpdateModule.sessionFlow
    }
    /**
     * Always taken from the constructor's defaultConfiguration.
     */
    fun getServices(): CCPServices{
        return defaultConfiguration.services
    }
}
