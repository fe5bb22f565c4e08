/*
 * Groups notifications into seven category lists, one per JSON key, each defaulting to empty when
 * the constructor is called from Kotlin.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

/**
 * Gson never fills this from InitializationDataResponse, because that class marks its
 * notifications field transient.
 */
data class PersonalizedNotifications (
    @SerializedName("static") val `static`: List<PersonalizedNotification> = emptyList(),
    @SerializedName("urgent") val urgent: List<PersonalizedNotification> = emptyList(),
    @SerializedName("warning") val warning: List<PersonalizedNotification> = emptyList(),
    @SerializedName("note") val note: List<PersonalizedNotification> = emptyList(),
    @SerializedName("confirmation") val confirmation: List<PersonalizedNotification> = emptyList(),
    @SerializedName("campaign") val campaign: List<PersonalizedNotification> = emptyList(),
    @SerializedName("insight") val insight: List<PersonalizedNotification> = emptyList()
)
