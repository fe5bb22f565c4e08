package com.solberia.cognitive.sdk.core.models.config.init

import com.solberia.cognitive.sdk.core.models.config.CogClientConfig
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedNotifications
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedStarterQuestions
import com.google.gson.annotations.SerializedName

/**
 * Client-side Initialization Data Response
 *
 * A MISSING object in JSON will be null here.
 */
data class InitializationDataResponse(
    @SerializedName("clientConfig") val clientConfig: CogClientConfig? = null,
    @SerializedName("featureFlags") val featureFlags: List<Map<String, Any?>>? = null,
    @SerializedName("greeting") val greeting: String? = null,
    @SerializedName("starterQuestions") val starterQuestions: PersonalizedStarterQuestions? = null,

    // Not serialized
    @Transient val notifications: PersonalizedNotifications? = null,

    @SerializedName("isPilotExperience") val isPilotExperience: Boolean? = null
)
