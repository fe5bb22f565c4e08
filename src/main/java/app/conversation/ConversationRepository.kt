/*
 * Implements ConversationApi by forwarding every call to the wrapped CogApi. Suspending members
 * await the domain and hand its result back to the caller. handleLink and converse instead start
 * coroutines in the injected scope on the given dispatcher, which is Dispatchers.IO by default,
 * and return at once. Escalation state and conversation responses come straight from the domain's
 * flows.
 */
package app.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import cognitive.client.ConversationApi
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestMetadata
import com.solberia.cognitive.sdk.core.models.config.CogClientConfig
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataCapability
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataResponse
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseData
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseTypes
import com.solberia.cognitive.sdk.core.models.conversation.ConversationMetaData
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livechat.CogApi
import result.Outcome

internal class ConversationRepository(
    private val conversationDomain: CogApi,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ConversationApi {
    private val configFlow: Flow<CogClientConfig?> = conversationDomain.clientConfigFlow

    override suspend fun sendUtterance(
        utterance: String,
        conversationMetaData: ConversationMetaData?
    ): Outcome<ConversationResponse> {
        // This suspends until the domain answers and returns its Outcome to the caller, whereas
        // converse only launches a submission and returns nothing.
        return conversationDomain.sendUtterance(utterance = utterance, conversationMetaData)
    }

    /**
     * The getter reads the domain's property on each access instead of storing it, so callers get
     * whatever StateFlow the domain currently exposes.
     */
    override val escalationState: StateFlow<EscalationState>
        get() = conversationDomain.escalationState

    override val conversationResponses: Flow<Outcome<ConversationResponse>>
        get() = conversationDomain.conversationResponses

    override fun handleLink(linkUrl: String, suggestedValue: Map<String, String>?) {
        // The launched work outlives this call. A failure from openLink goes to the scope's
        // exception handling, not to the caller, and nothing runs if scope is already cancelled.
        scope.launch(dispatcher) {
            conversationDomain.openLink(linkUrl, suggestedValue)
        }
    }

    override suspend fun fetchClientConfig(shouldRefresh: Boolean): CogClientConfig? {
        return conversationDomain.fetchClientConfig(shouldRefresh)
    }

    override suspend fun fetchInitializationData(
        capabilities: List<InitializationDataCapability>?,
        shouldRefresh: Boolean
    ): Outcome<InitializationDataResponse> {
        return conversationDomain.fetchInitializationData(capabilities, shouldRefresh)
    }

    override suspend fun fetchPersonalization(
        mappingBot: String?,
        responseTypes: List<PersonalizedResponseTypes>?,
        shouldRefresh: Boolean
    ): Outcome<PersonalizedResponseData> {
        return conversationDomain.fetchPersonalizedResponse(
            mappingBot,
            responseTypes ?: listOf(PersonalizedResponseTypes.TEXT, PersonalizedResponseTypes.OPTIONS),
            shouldRefresh
        )
    }

    override fun converse(
        utterance: String,
        label: String?,
        isVoice: Boolean,
        isFinal: Boolean,
        metadata: AutoSuggestMetadata?,
        isRetry: Boolean,
        data: ConversationMetaData?
    ) {
        // As in handleLink, results and errors are not returned here. The arguments are positional
        // and follow submitUtterance's order, which puts isVoice before label, so a change to
        // either signature must keep them in step.
        scope.launch(dispatcher) {
            conversationDomain.submitUtterance(
                utterance,
                isVoice,
                label,
                isFinal,
                metadata,
                isRetry,
                data
            )
        }
    }
}
