/*
 * Turns each configuration call from the CognitiveSdkConfigurer interface into an emission on a
 * shared flow for that setting, which internal collectors read. Each setter returns at once and
 * emits from a coroutine launched in the injected scope, so the caller never suspends. The flows
 * have no replay and no buffer, so a value reaches only collectors already subscribed when it is
 * emitted, and later subscribers never see it.
 */
package cognitive.state

import cognitive.client.CognitiveSdkConfigurer
import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.config.AutoSuggestConfig
import com.solberia.cognitive.sdk.core.models.config.CcpConfiguration
import com.solberia.cognitive.sdk.core.models.config.VoiceResponseConfig
import com.solberia.cognitive.sdk.core.models.config.environment.CCPEnvironmentConfig
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.session.CogSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The injected scope runs every emitting coroutine, so once it is cancelled the setters no longer
 * deliver values.
 */
class CognitiveConfigFlows internal constructor(private val scope: CoroutineScope) : CognitiveSdkConfigurer {

    /**
     * With no buffer, an emit here suspends until every current collector has taken the value,
     * which is why setters emit inside a launched coroutine.
     */
    internal val sessionFlow = MutableSharedFlow<CogSession>()

    internal val environmentConfigFlow = MutableSharedFlow<CCPEnvironmentConfig>()

    internal val voiceResponseConfigFlow = MutableSharedFlow<VoiceResponseConfig>()

    internal val autoSuggestConfigFlow = MutableSharedFlow<AutoSuggestConfig>()

    internal val headersFlow = MutableSharedFlow<Map<String, String>>()

    internal val initializerFlow = MutableSharedFlow<CognitiveInitializer>()

    internal val payloadsFlow = MutableSharedFlow<List<AdditionalHostConversationPayload>>()

    internal val ccpConfigFlow = MutableSharedFlow<CcpConfiguration>()
    private val ccpConfigSource = MutableSharedFlow<CcpConfiguration>()
    private val headerKeysFlow = MutableSharedFlow<List<String>>()
    /**
     * Read-only view of headerKeysFlow, so outside code can collect header keys while only
     * setHeaderKeys can emit them.
     */
    val headerKeysState: SharedFlow<List<String>> = headerKeysFlow.asSharedFlow()

    override fun setHeaders(headers: Map<String, String>) {
        scope.launch {
            headersFlow.emit(headers)
        }
    }

    override fun setInitializer(cognitiveInitializer: CognitiveInitializer) {
        scope.launch {
            initializerFlow.emit(cognitiveInitializer)
        }
    }

    override fun setSession(cogSession: CogSession) {
        scope.launch {
            sessionFlow.emit(cogSession)
        }
    }

    override fun setEnvironment(environmentConfig: CCPEnvironmentConfig) {
        scope.launch {
            environmentConfigFlow.emit(environmentConfig)
        }
    }

    override fun setVoiceResponseConfig(voiceResponseConfig: VoiceResponseConfig) {
        scope.launch {
            voiceResponseConfigFlow.emit(voiceResponseConfig)
        }
    }

    /**
     * The whole list goes out as one value, so collectors receive it exactly as the caller built
     * it.
     */
    override fun setExtraPayloads(extraPayloads: List<AdditionalHostConversationPayload>) {
        scope.launch {
            payloadsFlow.emit(extraPayloads)
        }
    }

    /**
     * Each call launches its own coroutine; this class adds no ordering between emissions from
     * separate setter calls.
     */
    override fun setHeaderKeys(headerKeys: List<String>) {
        scope.launch {
            headerKeysFlow.emit(headerKeys)
        }
    }
}
