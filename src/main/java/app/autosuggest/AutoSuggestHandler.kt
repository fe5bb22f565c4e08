package app.autosuggest

import app.logging.Logger
import app.remote.AutoSuggestRepository
import cognitive.client.AutoSuggestService
import cognitive.client.CognitiveContext
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestResult
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestStatus
import com.solberia.cognitive.sdk.core.models.exception.CogFeatureDisabledException
import com.solberia.cognitive.sdk.models.extensions.toAutoSuggestConfiguration
import com.solberia.cognitive.sdk.models.internal.autosuggest.AutoSuggestConfiguration
import com.solberia.cognitive.sdk.models.internal.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Success
import toggle.cache.ToggleCache
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The AutoSuggest Service handles calling autosuggest directly without a feature needing to interact with the service directly
 */
internal class AutoSuggestHandler(
    private val repo: AutoSuggestRepository,
    private val cogStateModule: CognitiveContext,
    private val toggleModule: ToggleCache,
    private val logger: Logger
) : AutoSuggestService {

    /** Configuration for the minimum length of the requested text the call should be ignored */
    private val minCharLength: Int =
        if (loadConfiguration().minAutoSuggestCharLength < 3) 3
        else loadConfiguration().minAutoSuggestCharLength

    /** Atomics for checking autosuggest flags */
    private val lastQuery = AtomicReference("")
    private val inFlight = AtomicBoolean(false)
    private val queued = AtomicBoolean(false)

    /**
     * With no replay or extra buffer, emit waits until every current subscriber takes the value,
     * and a result emitted with no subscribers is dropped.
     */
    private val resultFlow = MutableSharedFlow<AutoSuggestResult>(onBufferOverflow = BufferOverflow.SUSPEND)
    override val autoSuggestResults: SharedFlow<AutoSuggestResult> = resultFlow

    /**
     * Read again on every use, so toggle changes apply to the next call without rebuilding the
     * handler.
     */
    private fun loadConfiguration(): AutoSuggestConfiguration {
        return cogStateModule.initializer().autoSuggestConfig.toAutoSuggestConfiguration(toggleModule)
    }

    /**
     * Handles failures to make a request to autosuggest.
     *
     * @param utterance [String] The string of the original requested text
     * @param originalException [Exception] The reason for the failure in the repository call
     */
    private suspend fun handleFailure(utterance: String, originalException: Exception): Unit = withContext(Dispatchers.IO) {
        val result = AutoSuggestResult(
            status = AutoSuggestStatus.FAILURE,
            options = emptyList(),
            originalQuery = utterance,
            originalException = originalException
        )
        Log("AUTO_SUGGEST", "Error", result).also { log ->
            logger.trace(log)
        }
        resultFlow.emit(result)

        // Handle any other queued calls
        if (loadConfiguration().isAutoSuggestEnabled) {
            // When the feature is disabled, the queue and the in-flight flag are left as they are.
            drainQueue()
        }
    }

    /**
     * Determines if there is another autosuggest call that was made while processing the first request. If that call exists,
     * it is handled here
     */
    private suspend fun drainQueue(): Unit = withContext(Dispatchers.IO) {
        Log("AUTO_SUGGEST", "Queue", "Handled").also { log ->
            logger.trace(log)
        }
        if (queued.get()) {
            // A child of withContext, so drainQueue returns only after the queued suggest call,
            // and any drain it triggers, completes.
            launch {
                Log("AUTO_SUGGEST", "Queue", "Triggered").also { log ->
                    logger.trace(log)
                }
                // Cleared before lastQuery is read, so a query stored after that read sets the
                // flag again and is handled by the next drain.
                queued.set(false)
                val utterance = lastQuery.get()
                suggest(utterance)
            }
        } else {
            // The flag stays true while a queued call runs and is cleared only once nothing is
            // queued.
            inFlight.getAndSet(false)
        }
    }

    override suspend fun suggest(utterance: String): Unit = withContext(Dispatchers.IO) {
        // First, handle when the feature is disabled
        if (!loadConfiguration().isAutoSuggestEnabled) {
            handleFailure(utterance, CogFeatureDisabledException())
            return@withContext
        }

        // Handle queueing any additional calls before sending the request
        inFlight.getAndSet(true)

        // Notify the listeners, request is being issued
        val result = AutoSuggestResult(
            status = AutoSuggestStatus.ISSUING,
            options = emptyList(),
            originalQuery = utterance
        )
        Log("AUTO_SUGGEST", "Issued", result).also {
            logger.trace(it)
        }
        // A slow subscriber delays the repository call, because emit suspends until it is
        // received.
        resultFlow.emit(result)

        // Perform the AutoSuggest call
        when (val request = repo.autoSuggest(utterance = utterance)) {
            is Success -> {
                val successResult = AutoSuggestResult(
                    status = AutoSuggestStatus.SUCCESS,
                    options = request.value,
                    originalQuery = utterance
                )
                Log("AUTO_SUGGEST", "Success", successResult).also {
                    logger.trace(it)
                }
                resultFlow.emit(successResult)
            }

            is Failure -> return@withContext handleFailure(utterance, request.exception)
        }
        // Reached only on success, since the failure path drains inside handleFailure, so each
        // request drains once.
        launch { drainQueue() }
    }
}
