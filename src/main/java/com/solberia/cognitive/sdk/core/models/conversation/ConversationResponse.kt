package com.solberia.cognitive.sdk.core.models.conversation

import com.google.gson.annotations.SerializedName

/**
 * Class containing data members for conversation response
 */
data class ConversationResponse(

    /**
        Message schema version
     */
    @SerializedName("schemaVersion")
    val schemaVersion: String = "2.0",

    /**
        Gets the conversation identifier
     */
    @SerializedName("conversationId")
    val conversationId: String?,

    /**
        Reference identifier of the response
     */
    @SerializedName("referenceId")
    val referenceId: String?,

    /**
        Content of the messages
     */
    @SerializedName("content")
    val content: List<CogContent>?,

    /**
        Handles NLP Properties as part of JSON Schema
     */
    @SerializedName("nlp")
    val nlp: Nlp?,

    /**
        Message information of the response
     */
    @SerializedName("messageInfo")
    val messageInfo: CogMessageInfo?,

    /**
        Handles the channel used for communication
     */
    @SerializedName("channel")
    val channel: String?,

    /**
        Interaction detail of the response
     */
    @SerializedName("interactionDetail")
    val interactionDetail: InteractionDetail?,

    /**
        Handles information for sender.
     */
    @SerializedName("sender")
    val sender: CogId?,

    /**
        The context information of conversation from a client device
     */
    @SerializedName("vendor")
    val vendor: CogVendor?,

    /**
        Flag determining whether input request is originating from voice utterance
     */
    @SerializedName("voiceUtterance")
    val voiceUtterance: Boolean? = false,

    @Deprecated("Deprecated field")
    @SerializedName("attributes")
    val attributes: CogAttributes?,

    /**
        Gets string attributes pairs for orchestration
     */
    @SerializedName("stringAttributes")
    val runtimeMetadata: Map<String, String>?
)
