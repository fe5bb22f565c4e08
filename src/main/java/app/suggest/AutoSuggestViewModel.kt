/*
 * Turns typed text into suggestion state for the UI. search drops text shorter than the configured
 * minimum and pushes the rest into a conflated channel. The loop started by attach reads that
 * channel at most about every 500 ms and cancels stale work. It then either triggers
 * fetchAutoSuggestion, whose results arrive through autoSuggestObservable, or calls the config's
 * suggestion service directly. Both paths write the single uiState that getState exposes.
 */
package app.suggest

import app.assistant.FAConfig
import app.assistant.SuggestMode
import app.support.AutoSuggestions
import app.support.QuestionSuggestion
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestResult
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestStatus
import com.solberia.fidelityassistant.presentation.model.AutoSuggestFeature
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AutoSuggestViewModel(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val faConfig: FAConfig,
    private val fetchAutoSuggestion:suspend (String) -> Unit = {},
          val autoSuggestObservable: Flow<AutoSuggestResult>,
    ) : SuggestionStore {
    // Conflated: each send replaces any unread value, so while the loop waits between queries only
    // the newest text survives.
    private val queryFlow = Channel<String>(Channel.CONFLATED)
    private val uiState = MutableStateFlow<SuggestionState>(SuggestionState.Idle)
    // Read once at construction; minCharRequired and maxNumSuggestionsToReturn come from this
    // snapshot.
    private val autoSuggestFeature: AutoSuggestFeature = faConfig.faConfiguration.value.autoSuggestFeature
    // Written by the query loop's fetch jobs and read by the collector in observeSuggestions,
    // which run as separate coroutines on dispatcher.
    @Volatile
    private var currentQuery = ""
    private fun setState(state: SuggestionState) {
        uiState.value = state
    }

    private fun observeSuggestions(viewModelScope: CoroutineScope) {
        if (faConfig.userSuggestionType == SuggestMode.AUTO_SUGGEST) {
            viewModelScope.launch(dispatcher) {
                autoSuggestObservable.collect { result ->
                    if (currentQuery.isNotBlank() && result.status != AutoSuggestStatus.FAILURE && result.status != AutoSuggestStatus.CANCELED) {
                        val questions = result.options.map {
                            QuestionSuggestion(it.suggestion, null)
                        }
                        val autoSuggestions = AutoSuggestions(questions)
                        val lastPostedValue = (uiState.value as? SuggestionState.Loaded)?.autoSuggestions?.questions
                        val currentQuestion = autoSuggestions.questions
                        // Skips re-posting an identical list and any result still ISSUING; with
                        // [a, b] already Loaded, a completed [a, b] leaves the state untouched.
                        if (lastPostedValue != currentQuestion && result.status != AutoSuggestStatus.ISSUING) {
                            setState(SuggestionState.Loaded(autoSuggestions))
                        }

                    } else {
                        setState(SuggestionState.Idle)
                    }
                }
            }
        }
    }

    override fun attach(viewModelScope: CoroutineScope) {
        viewModelScope.launch(dispatcher) {
            var currentJob: Job? = null
            var lastQuery = ""
            for (query in queryFlow) {
                // A pending fetch is cancelled when the received value is blank or differs from
                // the last query.
                if (query.isBlank() || lastQuery != query.trim()) currentJob?.cancel()
                if (query.isNotBlank() && lastQuery != query.trim()) {
                    currentJob = launch {
                        lastQuery = query.trim()
                        currentQuery = lastQuery
                        if (faConfig.userSuggestionType == SuggestMode.AUTO_SUGGEST) {
                                try {
                                    fetchAutoSuggestion(query.trim())
                                } catch (e: Throwable) {
                                    // Rethrowing cancellation keeps a fetch superseded by a newer
                                    // query from being reported as Failed.
                                    if (e is CancellationException) throw e
                                    setState(SuggestionState.Failed(e))
                                }
                        } else {
                            try {
                                val result = faConfig.autoSuggestionService(
                                    query.trim(),
                                    mapOf("questions" to emptyMap()),
                                    autoSuggestFeature.maxNumSuggestionsToReturn
                                )
                                setState(SuggestionState.Loaded(result))
                            } catch (e: Throwable) {
                                if (e is CancellationException) throw e
                                setState(SuggestionState.Failed(e))
                            }
                        }
                    }
                } else if (query.isBlank() || lastQuery != query.trim()) {
                    lastQuery = ""
                    currentQuery = ""
                    setState(SuggestionState.Idle)
                    currentJob = null
                }
                // Throttle how often incoming queries are handled
                delay(500)
            }
        }
        // The result collector starts only in AUTO_SUGGEST mode, and like the query loop it ends
        // when viewModelScope is cancelled.
        observeSuggestions(viewModelScope)

    }

    override fun getState(): StateFlow<SuggestionState> =
        uiState

    override fun search(query: String, viewModelScope: CoroutineScope) {
        // UNDISPATCHED runs the send on the caller's thread at once, and a send to a conflated
        // channel never suspends, so the query is queued before search returns.
        viewModelScope.launch(dispatcher, start = CoroutineStart.UNDISPATCHED) {
            // Text below minCharRequired is sent as blank: with a minimum of 3, typing "ta" clears
            // the suggestions and cancels any pending fetch.
            if (query.length >= autoSuggestFeature.minCharRequired) {
                queryFlow.send(query)
            } else {
                queryFlow.send("")
            }
        }
    }
}
