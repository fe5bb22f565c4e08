/*
 * Sends configuration, initialization, personalization and conversation requests through the host
 * API, with one method per call type. Configuration and initialization responses are returned
 * exactly as the host API yields them, and those calls send no extra payloads. Conversation
 * responses pass through includeCustomType before being wrapped again, and personalization
 * responses are unwrapped to their data field. In both methods that inspect the result, a failure
 * from the host API is rewrapped with the same exception.
 */
package app.remote

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataResponse
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponse
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseData
import com.solberia.cognitive.sdk.core.models.conversation.ConversationRequest
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.exception.NetworkFailureResult
import com.solberia.cognitive.sdk.models.extensions.includeCustomType
import com.solberia.cognitive.sdk.models.internal.config.ConfigurationRequest
import com.solberia.cognitive.sdk.models.internal.config.ConfigurationResponse
import com.solberia.cognitive.sdk.models.internal.init.InitializationDataRequest
import com.solberia.cognitive.sdk.models.internal.personalization.PersonalizationRequest
import api.host.HostApi
import result.Failure
import result.Outcome
import result.Success

internal class RemoteApiClient(
    private val networking: HostApi,
) : RemoteApi {

    private val jsonEncoder = networking.engine
    private val isOffline: Boolean = false

    /**
     * Sends an empty payload list, unlike the conversation call, which forwards the caller's extra
     * payloads.
     */
    override suspend fun fetchConfiguration(
        url: String,
        request: ConfigurationRequest,
    ): Outcome<ConfigurationResponse> = networking.request(
        url,
        request,
        emptyList(),
        ConfigurationResponse::class.java,
    )

    override suspend fun fetchConversation(
        url: String,
        request: ConversationRequest,
        additionalHostJsonPayloads: List<AdditionalHostConversationPayload>,
    ): Outcome<ConversationResponse> {
        // Only the success branch changes the value; a failure keeps its original exception.
        return when (val response = networking.request(
            url,
            request,
            additionalHostJsonPayloads,
            ConversationResponse::class.java,
        )) {
            is Success -> Success(response.value.includeCustomType())
            is Failure -> Failure(response.exception)
        }
    }

    override suspend fun fetchInitializationData(
        url: String,
        request: InitializationDataRequest,
    ): Outcome<InitializationDataResponse> = networking.request(
        url,
        request,
        emptyList(),
        InitializationDataResponse::class.java,
    )

    override suspend fun fetchPersonalization(
        url: String,
        request: PersonalizationRequest,
    ): Outcome<PersonalizedResponseData> {
        // The host API is asked for the envelope type, not for the data type returned to callers.
        return when (val response = networking.request(
            url,
            request,
            emptyList(),
            PersonalizedResponse::class.java,
        )) {
            is Success -> {
                val data = response.value.data
                // A successful exchange with no data is still reported as a failure, tagged with
                // code 200 and a success status message, so callers never receive a null payload.
                if (data == null) {
                    Failure(
                        NetworkFailureResult(
                            errorBody = "Empty Personalized Data Body",
                            httpCode = "200",
                            httpStatusMessage = "success"
                        )
                    )
                } else Success(data)
            }

            is Failure -> Failure(response.exception)
        }
    }
}
