package app.chat

import app.assistant.ChatState
import app.support.ChatQueueType
import app.support.TransferQueueType
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestMetadata
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for chat operations.
 */
interface ChatRepository {
    /**
     * Flow of all messages in the current conversation
     */
    val messages: Flow<FAMessageObject>
    
    /**
     * Flow indicating that a new chat has started and its welcome is still to be shown
     */
    val isNewChat: StateFlow<Boolean>
    
    /**
     * Flow indicating if an agent is currently typing
     */
    val isAgentTyping: StateFlow<Boolean>
    
    /**
     * Flow of live chat events
     */
    val liveChatEvents: StateFlow<LiveChatEventType?>
    
    /**
     * Current chat state
     */
    val chatState: StateFlow<ChatState>
    
    /**
     * Status text to display to the user
     */
    val statusText: StateFlow<String?>
    
    /**
     * Position in the live chat queue
     */
    val queuePosition: StateFlow<Int?>
    
    /**
     * Flow of chat end events
     */
    val chatEndEvents: StateFlow<TransferQueueType?>
    
    /**
     * Send an utterance to the chat provider
     *
     * @param userUtterance The user's message text
     * @param jumpLinkId Optional jump link ID
     * @param autoSuggestMetadata Optional auto-suggest metadata
     * @param invocationPageDetails Optional invocation page details
     * @param isAnalyticsEnabled Whether analytics tracking is enabled
     */
    fun sendUtterance(
        userUtterance: String,
        jumpLinkId: String? = "",
        autoSuggestMetadata: AutoSuggestMetadata? = null,
        invocationPageDetails: InvocationPageDetails = InvocationPageDetails(),
        isAnalyticsEnabled: Boolean = false
    )
    
    /**
     * Open a link
     *
     * @param url The URL to open
     * @param suggestedValue Values to suggest to the user
     */
    fun openLink(url: String, suggestedValue: Map<String, String>?)
    
    /**
     * Update the chat state
     *
     * @param state The new chat state
     */
    fun setChatState(state: ChatState)
    
    /**
     * Set the new-chat flag
     *
     * @param state True when a new chat has started
     */
    fun setNewChat(state: Boolean)
    
    /**
     * Suspend function to end a live chat
     *
     * @param liveChatEnd The type of queue for the chat
     */
    suspend fun endLiveChatSuspend(liveChatEnd: ChatQueueType?)
    
    /**
     * Non-suspend function to end a live chat
     *
     * @param liveChatEnd The type of queue for the chat
     */
    fun endLiveChat(liveChatEnd: ChatQueueType)
}
