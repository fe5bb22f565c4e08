package livechat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestMetadata
import com.solberia.cognitive.sdk.core.models.config.CogClientConfig
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataCapability
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataResponse
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseData
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseTypes
import com.solberia.cognitive.sdk.core.models.conversation.ConversationMetaData
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState

import result.Outcome

/**
 * Defines common access to services provided by the SDK.
 */
internal interface CogApi {

    /**
     * Flow of the client config.
     */
    val clientConfigFlow: Flow<CogClientConfig?>

    /**
     * Returns the client config.
     */
    suspend fun fetchClientConfig(forceRefresh: Boolean = false): CogClientConfig?

    /**
     * Fetches initialization data for the given capabilities.
     */
    suspend fun fetchInitializationData(
        capabilities: List<InitializationDataCapability>?,
        forceRefresh: Boolean
    ): Outcome<InitializationDataResponse>

    /**
     * Fetches personalized response data for the given mapping bot.
     */
    suspend fun fetchPersonalizedResponse(
        mappingBot: String?,
        responseTypes: List<PersonalizedResponseTypes>,
        forceRefresh: Boolean
    ): Outcome<PersonalizedResponseData>

    /**
     * Handles opening of the given link.
     */
    suspend fun openLink(
        linkUrl: String,
        suggestedValue: Map<String, String>? = emptyMap(),
    )

    /**
     * Sends one utterance with its metadata and suspends until the result is ready, then returns
     * it wrapped in an [Outcome]. Unlike [submitUtterance], it takes no voice, jump-link,
     * new-conversation or auto-suggest options. It also hands its result straight back to the
     * caller instead of returning nothing.
     */
    suspend fun sendUtterance(
        utterance: String,
        conversationMetaData: ConversationMetaData?
    ): Outcome<ConversationResponse>

    /**
     * Current escalation state.
     */
    val escalationState: StateFlow<EscalationState>

    /**
     * Emits the [ConversationResponse] results.
     */
    val conversationResponses: Flow<Outcome<ConversationResponse>>

    /**
     * Submits an utterance to the conversation.
     */
    suspend fun submitUtterance(
        utterance: String,
        voiceUtterance: Boolean,
        jumpLink: String?,
        newConversation: Boolean,
        autoSuggestMetadata: AutoSuggestMetadata?,
        requestExperiences: Boolean,
        conversationMetaData: ConversationMetaData?
    )

}
