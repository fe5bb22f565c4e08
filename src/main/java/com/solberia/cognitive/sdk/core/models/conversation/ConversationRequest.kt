package com.solberia.cognitive.sdk.core.models.conversation

import com.solberia.cognitive.sdk.core.models.config.ResponseTypes
import com.google.gson.annotations.SerializedName

/**
 * Data class which will be used to construct the text data part of the API request.
 */
data class ConversationRequest(
    /**
        Gets the message schema version
     */
    @SerializedName("schemaVersion")
    val schemaVersion: String = "2.0",

    /**
        Gets the information about the sender of this message.
     */
    @SerializedName("sender")
    val sender: CogId?,

    /**
        Gets the client application where communication delivers
     */
    @SerializedName("channel")
    val channel: String,

    /**
        Version of the client app
     */
    @SerializedName("appVersion")
    val appVersion: String,

    /**
        Gets the conversation identifier
     */
    @SerializedName("conversationId")
    val conversationId: String? = null,

    /**
        Gets the content of the messages
     */
    @SerializedName("content")
    val content: List<CogContent>,

    /**
        Gets the types of content expected in the response.
     */
    @SerializedName("responseTypes")
    val responseTypes: MutableSet<ResponseTypes> = mutableSetOf(
        ResponseTypes.TEXT,
        ResponseTypes.OPTIONS,
        ResponseTypes.ATTRIBUTES,
        ResponseTypes.VIEW
    ),

    /**
        Gets the information about the recipient of this message.
     */
    @SerializedName("recipient")
    val recipient: CogId? = null,

    /**
        Information about the user location and status
     */
    @SerializedName("webMeta")
    val webMeta: CogLocation,

    /**
        Time stamp of the message sent
     */
    @SerializedName("time")
    val time: String,

    /**
        The context information of conversation from a client device
     */
    @SerializedName("vendor")
    val vendor: CogVendor,

    /**
        Gets the information of click action event and visited page list
     */
    @SerializedName("messageInfo")
    val messageInfo: CogMessageInfo?,

    /**
        Determine value for enableLiveChat
     */
    @SerializedName("enableLiveChat")
    val enableLiveChat: Boolean = false,

    /**
        Flag determining whether input request is originating from voice utterance
     */
    @SerializedName("voiceUtterance")
    val voiceUtterance: Boolean = false,

    /**
        Optional reference ID
     */
    @SerializedName("referenceId")
    val referenceId: String? = null,

    /**
     *  Whether to force a new conversation restart or not
     */
    @SerializedName("forceNewConversation")
    val forceNewConversation: Boolean? = null,
)
