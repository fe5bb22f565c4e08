package state

import app.logging.CognitiveLogger
import cognitive.session.CognitiveStateHolder
import cognitive.state.CognitiveConfigFlows
import com.solberia.cognitive.sdk.models.internal.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Copies what the host sets through the configurer (session, environment, initializer, voice
 * response config, extra payloads, headers) into the state holder that the SDK's services read.
 */
internal class StateCollector(
    private val scope: CoroutineScope,
    private val stateHolder: CognitiveStateHolder,
    private val configFlows: CognitiveConfigFlows,
    private val logger: CognitiveLogger,
) {
    fun startCollectors() {
        scope.launch {
            configFlows.sessionFlow.collect {
                stateHolder.loginState = it
                logger.debug(Log("STATE", "session", it))
            }
        }
        scope.launch {
            configFlows.environmentConfigFlow.collect {
                stateHolder.environmentConfig = it
                logger.debug(Log("STATE", "environment", it))
            }
        }
        scope.launch {
            configFlows.initializerFlow.collect {
                stateHolder.cognitiveInitializer = it
                logger.debug(Log("STATE", "initializer", it))
            }
        }
        scope.launch {
            configFlows.payloadsFlow.collect {
                stateHolder.payloads = it
            }
        }
        scope.launch {
            configFlows.headersFlow.collect {
                stateHolder.customHeaders = stateHolder.customHeaders + it
            }
        }
        scope.launch {
            // The header keys set through the configurer are the ones to send no longer.
            configFlows.headerKeysState.collect {
                stateHolder.customHeaders = stateHolder.customHeaders - it.toSet()
            }
        }
        scope.launch {
            configFlows.voiceResponseConfigFlow.collect {
                stateHolder.requestState.updateEnabled(it.didHostOptIntoFeatureEnabled)
            }
        }
    }
}
