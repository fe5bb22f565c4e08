package app.remote

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataResponse
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseData
import com.solberia.cognitive.sdk.core.models.conversation.ConversationRequest
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.models.internal.config.ConfigurationRequest
import com.solberia.cognitive.sdk.models.internal.config.ConfigurationResponse
import com.solberia.cognitive.sdk.models.internal.init.InitializationDataRequest
import com.solberia.cognitive.sdk.models.internal.personalization.PersonalizationRequest
import result.Outcome

/**
 * The conversation service's calls: client config, conversation turn, initialisation data and
 * personalisation, each posted to the given url.
 */
internal interface RemoteApi {
    suspend fun fetchConfiguration(url: String, request: ConfigurationRequest): Outcome<ConfigurationResponse>

    suspend fun fetchConversation(
        url: String,
        request: ConversationRequest,
        additionalHostJsonPayloads: List<AdditionalHostConversationPayload>,
    ): Outcome<ConversationResponse>

    suspend fun fetchInitializationData(url: String, request: InitializationDataRequest): Outcome<InitializationDataResponse>

    suspend fun fetchPersonalization(url: String, request: PersonalizationRequest): Outcome<PersonalizedResponseData>
}
