package presentation

import android.content.Context
import app.assistant.ChatState
import app.assistant.FAConfig
import app.assistant.FAIntents
import app.assistant.ThumpsUpDownContent
import app.support.ChatQueueType
import app.suggest.SuggestionState
import app.support.TransferQueueType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import kotlinx.coroutines.flow.StateFlow

/**
 * What the assistant's chat screen reads from and sends to its view model.
 */
interface FANewViewModel {
    fun handleIntents(fAIntents: FAIntents)
    fun dismissNewSessionAlert()
    fun stopVoice()
    fun getMessages(): StateFlow<List<FAMessageObject>>
    fun canResetContext(): Boolean
    fun sendUserUtterance(
        userUtterance: String,
        jumpLinkId: String?,
        invocationPageDetails: InvocationPageDetails = InvocationPageDetails(),
    )
    fun setShow(showShow: Boolean)
    fun getAssistantMessages(): StateFlow<List<VirtualAssistantMessage>>
    fun setChatActive(isActive: Boolean)
    fun resetContext()
    fun setLiveChatState(liveChatState: LiveChatEventType?)
    fun getQueuePosition(): StateFlow<Int?>
    fun startVoice()
    fun closeAssistant(faStartActivity: FAStartActivity)
    fun getDeepLink(): StateFlow<String?>
    fun onLinkClicked(url: String, context: Context, eventInvocation: String? = null)
    fun trackAction(action: String?, additionalContextData: Map<String, String>)
    fun sendMessage(
        userUtterance: String,
        jumpLinkId: String?,
        invocationPageDetails: InvocationPageDetails,
    )
    fun isAutoSuggestEnabled(): Boolean
    fun getTransferQueueType(): StateFlow<TransferQueueType?>
    fun onQueryChanged(value: String)
    fun setVoiceText(voiceString: String?)
    fun getFeatureEnabled(): StateFlow<Boolean>
    fun getLiveChatEvent(): StateFlow<LiveChatEventType?>
    fun endLiveChat(liveChatEnd: ChatQueueType)
    fun getChatState(): StateFlow<ChatState>
    fun getConfig(): FAConfig
    fun getTitle(): String?
    fun setChatState(state: ChatState)
    fun getShow(): StateFlow<Boolean>
    fun getTyping(): StateFlow<Boolean>
    fun getVoiceText(): StateFlow<String?>
    fun getCurrentPageContext(): String
    fun isFeatureEnabled(featureName: String): Boolean
    fun isVoiceEnabled(): Boolean
    fun addUserMessage(userUtterance: String, trailingIconId: Int? = null)
    fun clearChat()
    fun getCharLimitEnabled(): StateFlow<Boolean>
    fun getShowNewSessionAlert(): StateFlow<Boolean>
    fun setDeepLink(deepLink: String?)
    fun observeListeningState()
    fun getThumbsUpDownContent(): ThumpsUpDownContent?
    fun observeIncomingMessages()
    fun getCharLimit(): Int
    fun observeSpeechResults()
    fun getLoading(): StateFlow<Boolean>
    fun openWebView(url: String, context: Context)
    fun getNewTopicVisible(): StateFlow<Boolean>
    fun getState(): StateFlow<SuggestionState>
}
