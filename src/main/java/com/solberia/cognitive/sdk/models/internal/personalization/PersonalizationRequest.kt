/*
 * Personalization request body serialized by Gson; unless the caller overrides them, it asks for
 * TEXT and OPTIONS response types and marks the request as not a test.
 */
package com.solberia.cognitive.sdk.models.internal.personalization

import com.solberia.cognitive.sdk.core.models.config.CogChannel
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseTypes
import com.google.gson.annotations.SerializedName

/**
 * SerializedName pins each JSON key, so renaming a Kotlin property leaves the wire format
 * unchanged.
 */
internal data class PersonalizationRequest(
    @SerializedName("botName")
    val botName: String,

    @SerializedName("clientId")
    val clientId: String,

    @SerializedName("channel")
    val channel: CogChannel,

    @SerializedName("mappingBot")
    val mappingBot: String?,

    @SerializedName("responseTypes")
    val responseTypes: List<PersonalizedResponseTypes> = listOf(
        PersonalizedResponseTypes.TEXT,
        PersonalizedResponseTypes.OPTIONS
    ),

    @SerializedName("isTest")
    val isTest: Boolean = false
)
