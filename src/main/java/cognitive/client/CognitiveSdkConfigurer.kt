/*
 * Declares the setters a host uses to configure the SDK, each taking one value and returning
 * nothing. No call order is fixed at this level, and none of the values can be read back through
 * this interface; CognitiveContext offers getters for four of the same types.
 */
package cognitive.client

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.config.VoiceResponseConfig
import com.solberia.cognitive.sdk.core.models.config.environment.CCPEnvironmentConfig
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.session.CogSession

interface CognitiveSdkConfigurer {
    fun setInitializer(cognitiveInitializer: CognitiveInitializer)
    fun setSession(cogSession: CogSession)
    fun setHeaders(headers: Map<String, String>)
    fun setEnvironment(environmentConfig: CCPEnvironmentConfig)
    fun setVoiceResponseConfig(voiceResponseConfig: VoiceResponseConfig)

    fun setExtraPayloads(extraPayloads: List<AdditionalHostConversationPayload>)

    /**
     * Header keys are a plain list of names, passed separately from the key-value map given to
     * setHeaders.
     */
    fun setHeaderKeys(headerKeys: List<String>)
}
