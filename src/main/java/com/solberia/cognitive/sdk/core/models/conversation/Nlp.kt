/*
 * Carries conversation dialog data that Gson fills from the JSON keys named in each annotation.
 * Every field is nullable, so a key missing from the JSON leaves its field null.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import com.google.gson.annotations.SerializedName

data class Nlp(
    @SerializedName("messageTypes")
    val messageTypes: List<String>?,
    @SerializedName("dialogState")
    val dialogState: DialogState?,
    @SerializedName("intentName")
    val intentName: String?,
    @SerializedName("slots")
    val slots: Map<String, Any>?,
    @SerializedName("slotToElicit")
    val slotToElicit: String?,
    @SerializedName("model")
    val model: CogLinguisticModel?,
    @SerializedName("dialogSubState")
    val dialogSubState: String?,
    @SerializedName("intentLabel")
    val intentLabel: String?
)
