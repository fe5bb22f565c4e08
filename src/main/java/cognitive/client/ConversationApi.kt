/*
 * Declares the conversation operations the host calls. converse is not a suspend function and
 * returns nothing, so its outcome can only be observed through conversationResponses.
 * sendUtterance instead suspends and hands its Outcome straight back to the caller. The fetch
 * methods are suspending and take a shouldRefresh flag.
 */
package cognitive.client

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

interface ConversationApi {
    /**
     * Every parameter except utterance has a default, so a plain text request needs only the
     * utterance.
     */
    fun converse(
        utterance: String,
        jumpLink: String? = null,
        voiceUtterance: Boolean = false,
        newConversation: Boolean = false,
        autoSuggestMetadata: AutoSuggestMetadata? = null,
        requestExperiences: Boolean = false,
        conversationMetaData: ConversationMetaData? = null,
    )

    /**
     * Sends the utterance and returns the resulting conversation response to the caller.
     */
    suspend fun sendUtterance(
        utterance: String,
        conversationMetaData: ConversationMetaData?=null
    ): Outcome<ConversationResponse>

    /**
     * Emissions are Outcome values rather than bare responses.
     */
    val conversationResponses: Flow<Outcome<ConversationResponse>>

    /**
     * As a StateFlow it always holds a current escalation state, and a new collector receives that
     * value at once.
     */
    val escalationState: StateFlow<EscalationState>

    fun handleLink(
        linkUrl: String,
        suggestedValue: Map<String, String>? = null
    )

    suspend fun fetchInitializationData(
        capabilities: List<InitializationDataCapability>? = null,
        shouldRefresh: Boolean = false
    ): Outcome<InitializationDataResponse>

    /**
     * responseTypes defaults to TEXT and OPTIONS but is nullable, so a caller may pass null
     * explicitly.
     */
    suspend fun fetchPersonalization(
        mappingBot: String? = null,
        responseTypes: List<PersonalizedResponseTypes>? = listOf(PersonalizedResponseTypes.TEXT, PersonalizedResponseTypes.OPTIONS),
        shouldRefresh: Boolean = false
    ): Outcome<PersonalizedResponseData>

    /**
     * Unlike the other fetches, shouldRefresh has no default here, and the result is a nullable
     * config rather than an Outcome.
     */
    suspend fun fetchClientConfig(
        shouldRefresh: Boolean
    ): CogClientConfig?
}
