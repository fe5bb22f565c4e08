/*
 * Stores a configuration response through the disk DAO with the current epoch-millisecond time,
 * then publishes its client config to a field and a replaying shared flow. updateConfig runs the
 * save before the publish on the given dispatcher, so the disk step finishes before collectors see
 * the new value. A response without data publishes null.
 */
package cognitive.config

import app.action.DiskConfigDao
import app.config.cache.ConfigWrapper
import cognitive.state.CognitiveConfigFlows
import com.solberia.cognitive.sdk.core.models.config.CogClientConfig
import com.solberia.cognitive.sdk.models.internal.config.ConfigurationResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

internal class ConfigSyncManager(
    private val diskDatabase: DiskConfigDao,
    private val scope: CoroutineScope,
    private val cogStateUpdater: CognitiveConfigFlows,
    private val dispatcher: CoroutineDispatcher
) {
    private var clientConfig: CogClientConfig? = null

    // Replays the latest client config to new collectors
    private var configFlow: MutableSharedFlow<CogClientConfig?> = MutableSharedFlow(replay = 1)

    suspend fun updateConfig(configurationResponse: ConfigurationResponse?) {
        withContext(dispatcher) {
            // Returning from only the withContext block means a null response skips both the disk
            // write and the publish.
            if (configurationResponse == null) return@withContext
            saveResponse(configurationResponse)
            applyResponse(configurationResponse)
        }
    }

    private suspend fun saveResponse(config: ConfigurationResponse) {
        withContext(dispatcher) {
            val timestamp = Clock.System.now().toEpochMilliseconds()
            val wrapper = ConfigWrapper(insertTime = timestamp, config = config)
            diskDatabase.handle(wrapper)
        }
    }

    private fun applyResponse(configurationResponse: ConfigurationResponse) {
        setClientConfig(configurationResponse.data?.clientConfig)
    }

    suspend fun clearConfig() {
        clearDiskConfig()
    }

    private suspend fun clearDiskConfig() {
        withContext(dispatcher) { diskDatabase.execute() }
    }

    // Setter Methods
    fun setClientConfig(config: CogClientConfig?) {
        clientConfig = config

        // The field is set at once, but the emit is launched in scope, so collectors may receive
        // the value after this method returns.
        scope.launch(dispatcher) {
            configFlow.emit(config)
        }
    }

    /**
     * Typing the result as SharedFlow lets callers collect but not emit.
     */
    fun getConfigFlow(): SharedFlow<CogClientConfig?> = configFlow
}
