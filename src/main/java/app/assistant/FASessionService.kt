/*
 * Declares the session contract: suspend calls for setup, welcome content and suggestion search,
 * getters for the title, tracker, chat config and logger, and observable state.
 */
package app.assistant

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import analytics.AnalyticsLogger
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestResult
import com.solberia.fidelityassistant.presentation.model.WelcomeIntent
import session.SessionState

interface FASessionService {
    suspend fun initService(shouldRefresh: Boolean = false)
    suspend fun getWelcomeMessage(shouldRefresh: Boolean = false): WelcomeIntent?
    suspend fun searchSuggestions(query: String)

    fun getTitle(): String
    fun getEventTracker(): EventTracker
    fun getChatConfig(): ChatConfig
    fun getAnalyticsLogger(): AnalyticsLogger

    val sessionState: SessionState
    /**
     * As a StateFlow it always holds a current value, so new collectors receive the latest online
     * status at once.
     */
    val isServerOnline: StateFlow<Boolean>
    val autoSuggestFlow: Flow<AutoSuggestResult>
}
