/*
 * Declares the contract a chat screen's view model fulfils. It covers commands such as submitting
 * utterances, retrying, and ending sessions or live chat. It also covers the StateFlow getters the
 * UI observes for messages, unread count, loading, typing, screen and suggestion state. The
 * interface has no bodies, so ordering and threading are left to implementations.
 */
package app.suggest

import android.content.Context
import app.assistant.ChatState
import app.assistant.FAConfig
import app.assistant.FAIntents
import app.assistant.ThumpsUpDownContent
import app.support.ChatQueueType
import app.support.TransferQueueType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import kotlinx.coroutines.flow.StateFlow

interface VirtualAssistantViewModel {

     fun handleFaIntents(fAIntents: FAIntents?)
     fun endSession()
     fun clearInput()
     fun isLiveChatActive():Boolean
     /**
      * jumpLinkId and invocationPageDetails have no defaults here, unlike
      * processFetchConversation, so callers must pass page context explicitly.
      */
     fun submitUtterance(
        userUtterance: String,
        jumpLinkId: String,
        invocationPageDetails: InvocationPageDetails
    )
     fun getMessages(): StateFlow<List<VirtualAssistantMessage>>
     fun resetConversation()
     fun getUnreadCount(): StateFlow<Int>
     fun dismissMessages()
     /**
      * Takes the concrete FAStartActivity rather than a Context, tying implementations to that
      * activity type.
      */
     fun attachActivity(faStartActivity: FAStartActivity)
     fun getPlaceholderText():StateFlow<String>
     fun handleLinkClicked(url: String, context: Context, eventInvocation:String?=null)
     fun trackEvent(action:String, additionalContextData: Map<String, String>)
     /**
      * invocationPageDetails defaults to a new InvocationPageDetails(), so callers without page
      * context can omit it.
      */
     fun processFetchConversation(
        userUtterance: String,
        jumpLinkId : String,
        invocationPageDetails: InvocationPageDetails = InvocationPageDetails()
    )
     fun isListening():Boolean
     fun getSearchResults(): StateFlow<TransferQueueType?>
     fun updateQuery(value: String)
     fun onVoiceInput(voiceString:String)
     fun getLoadingState(): StateFlow<Boolean>
     fun getLiveChatEvents(): StateFlow<LiveChatEventType?>
     fun getState(): StateFlow<SuggestionState>
     fun endLiveChat(liveChatEnd: ChatQueueType)
     fun getScreenState(): StateFlow<ChatState>
     fun getConfig(): FAConfig
     fun getTitle() : String
     fun setScreenState(state: ChatState)
     fun getTypingState(): StateFlow<Boolean>
     fun getHeaderTitle(): StateFlow<String>
     fun isFeatureEnabled(featureName: String):Boolean
     fun hasActiveSession(): Boolean
     /**
      * trailingIconId defaults to null, so the icon can be left out.
      */
     fun populateUserMessage(userUtterance: String, trailingIconId: Int?=null)
     fun retry()
     fun getVoiceAvailable():StateFlow<Boolean>
     fun getInputEnabled():StateFlow<Boolean>
     fun openDeepLink(deepLink: String)
     /**
      * Nullable: an implementation may have no conversation info to return.
      */
     fun getConversationInfo(): ThumpsUpDownContent?
     fun getMessageLimit():Int
     fun getLiveChatVisible():StateFlow<Boolean>

}
