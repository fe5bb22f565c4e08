package app.assistant

import app.chat.ChatRepository
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestResult
import com.solberia.fidelityassistant.presentation.model.WelcomeIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import messaging.cache.FaMessageCache

/**
 * What the chat screen's view model reads from the assistant session: the configuration, the chat
 * and history repositories, the welcome payload and the auto-suggest results.
 */
interface ChatFeature {
    val config: FAConfig
    val chatRepository: ChatRepository
    val messageRepository: FaMessageCache
    val pilotExperience: StateFlow<Boolean>
    val autoSuggestResults: Flow<AutoSuggestResult>
    val helpfulOptions: ThumpsUpDownContent?
    val title: String?

    suspend fun submitQuery(query: String)

    suspend fun fetchWelcomeIntent(byPassCache: Boolean = false): WelcomeIntent?

    suspend fun refreshWelcome(byPassCache: Boolean = false)
}
