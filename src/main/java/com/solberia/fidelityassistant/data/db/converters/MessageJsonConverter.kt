/*
 * Converts a list of chat message objects to a JSON array string and back. Each message, each
 * message content and each live chat detail is wrapped as an object whose "__type" holds the
 * runtime class's simple name and whose "data" holds its fields, and reading picks the concrete
 * class by matching that name. serialize sends each message through messageObjectToJson, which
 * hands RequestResponse and LiveChatMessage to custom writers. deserialize mirrors this through
 * parseMessageObject and the matching parse helpers. The parse helpers return null for an unknown
 * tag or failing data, and callers skip those nulls rather than failing the whole list.
 */
package com.solberia.fidelityassistant.data.db.converters

import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.fidelityassistant.presentation.model.FAMessageContent
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import com.solberia.fidelityassistant.presentation.model.FAResponseMessage
import com.solberia.fidelityassistant.presentation.model.LiveChatMessageDetail
import com.solberia.fidelityassistant.presentation.model.UserMessage
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

class MessageJsonConverter {

    /**
     * One default-configured Gson instance, shared by every writer and parser here, using
     * reflection for all plain classes.
     */
    private val gson = Gson()

    /**
     * Keeps list order, so an empty list yields an empty JSON array.
     */
    fun serialize(messages: List<FAMessageObject>): String {
        val array = JsonArray()
        for (msg in messages) {
            array.add(messageObjectToJson(msg))
        }
        return gson.toJson(array)
    }

    /**
     * The input must be a JSON array of objects, because element.asJsonObject is called outside
     * any try. Entries that parse to null are skipped, so the result can be shorter than the
     * stored array.
     */
    fun deserialize(json: String): List<FAMessageObject> {
        val array = gson.fromJson(json, JsonArray::class.java)
        val result = mutableListOf<FAMessageObject>()
        for (element in array) {
            val obj = element.asJsonObject
            parseMessageObject(obj)?.let { result.add(it) }
        }
        return result
    }

    // --- FAMessageContent ---

    private fun messageContentToJson(content: FAMessageContent): JsonObject {
        val obj = JsonObject()
        // The simple class name is the key parseMessageContent matches, so renaming a content
        // subclass makes entries already stored under the old name unreadable.
        obj.addProperty("__type", content::class.simpleName)
        obj.add("data", gson.toJsonTree(content))
        return obj
    }

    private fun parseMessageContent(obj: JsonObject): FAMessageContent? {
        // A missing "__type" or "data" returns null. Catching Throwable below also turns malformed
        // data into null. For example, {"__type":"Text","data":{...}} becomes
        // FAMessageContent.Text.
        val type = obj.get("__type")?.asString ?: return null
        val data = obj.get("data") ?: return null
        return try {
            // A content subclass missing from this list is still written by messageContentToJson,
            // but the else branch drops it on read.
            when (type) {
                "Text" -> gson.fromJson(data, FAMessageContent.Text::class.java)
                "RegularOptions" -> gson.fromJson(data, FAMessageContent.RegularOptions::class.java)
                "ShortOptions" -> gson.fromJson(data, FAMessageContent.ShortOptions::class.java)
                "FeedBackAndGetMore" -> gson.fromJson(data, FAMessageContent.FeedBackAndGetMore::class.java)
                "Header" -> gson.fromJson(data, FAMessageContent.Header::class.java)
                "Disclaimer" -> gson.fromJson(data, FAMessageContent.Disclaimer::class.java)
                "QuoteType" -> gson.fromJson(data, FAMessageContent.QuoteType::class.java)
                "AdditionalQuestions" -> gson.fromJson(data, FAMessageContent.AdditionalQuestions::class.java)
                "RelatedContents" -> gson.fromJson(data, FAMessageContent.RelatedContents::class.java)
                "AccountPair" -> gson.fromJson(data, FAMessageContent.AccountPair::class.java)
                "QAPairText" -> gson.fromJson(data, FAMessageContent.QAPairText::class.java)
                "ExperienceComponents" -> gson.fromJson(data, FAMessageContent.ExperienceComponents::class.java)
                else -> null
            }
        } catch (_: Throwable) {
            null
        }
    }

    // --- FAMessageObject ---

    private fun messageObjectToJson(msg: FAMessageObject): JsonObject {
        val obj = JsonObject()
        // Tagged with the same simple-name scheme that parseMessageObject matches on.
        obj.addProperty("__type", msg::class.simpleName)
        // Only RequestResponse and LiveChatMessage need custom shapes: one holds a Pair, the
        // other a polymorphic detail and a nullable enum. The rest go through plain Gson
        // reflection.
        val dataJson = when (msg) {
            is FAMessageObject.WelcomeMessage -> gson.toJsonTree(msg).asJsonObject
            is FAMessageObject.FANotes -> gson.toJsonTree(msg).asJsonObject
            is FAMessageObject.FABotErrorMessage -> gson.toJsonTree(msg).asJsonObject
            is FAMessageObject.FAGeneralErrorMessage -> gson.toJsonTree(msg).asJsonObject
            is FAMessageObject.RequestResponse -> requestResponseToJson(msg)
            is FAMessageObject.LiveChatMessage -> liveChatMessageToJson(msg)
        }
        obj.add("data", dataJson)
        return obj
    }

    private fun parseMessageObject(obj: JsonObject): FAMessageObject? {
        val type = obj.get("__type")?.asString ?: return null
        // Here "data" must be a JSON object, unlike content and detail data, which are passed to
        // Gson as any element.
        val data = obj.get("data")?.asJsonObject ?: return null
        return try {
            when (type) {
                "WelcomeMessage" -> gson.fromJson(data, FAMessageObject.WelcomeMessage::class.java)
                "FANotes" -> gson.fromJson(data, FAMessageObject.FANotes::class.java)
                "FABotErrorMessage" -> gson.fromJson(data, FAMessageObject.FABotErrorMessage::class.java)
                "FAGeneralErrorMessage" -> gson.fromJson(data, FAMessageObject.FAGeneralErrorMessage::class.java)
                "RequestResponse" -> parseRequestResponse(data)
                "LiveChatMessage" -> parseLiveChatMessage(data)
                else -> null
            }
        } catch (_: Throwable) {
            null
        }
    }

    // --- RequestResponse (Pair<UserMessage, FAResponseMessage?>) ---

    private fun requestResponseToJson(msg: FAMessageObject.RequestResponse): JsonObject {
        // The pair is written as "key" and "value". A null response leaves out "value" entirely,
        // and parseRequestResponse relies on that absence.
        val obj = JsonObject()
        obj.add("key", gson.toJsonTree(msg.requestResponsePair.first))
        val response = msg.requestResponsePair.second
        if (response != null) {
            obj.add("value", responseMessageToJson(response))
        }
        return obj
    }

    private fun parseRequestResponse(data: JsonObject): FAMessageObject.RequestResponse {
        val userMsg: UserMessage = gson.fromJson(data.get("key"), UserMessage::class.java)
        // Absence of "value" means no response. parseResponseMessage can also return null when
        // "messageContents" is missing, so the user message is kept without a response.
        val response: FAResponseMessage? = if (!data.has("value")) null
        else parseResponseMessage(data.get("value").asJsonObject)
        return FAMessageObject.RequestResponse(Pair(userMsg, response))
    }

    private fun responseMessageToJson(msg: FAResponseMessage): JsonObject {
        val obj = JsonObject()
        // Nullable fields are written as explicit JsonNull, which parseResponseMessage filters
        // with isJsonNull before calling asString.
        obj.add("conversationId", msg.conversationId?.let { gson.toJsonTree(it) } ?: JsonNull.INSTANCE)
        obj.add("referenceId", msg.referenceId?.let { gson.toJsonTree(it) } ?: JsonNull.INSTANCE)
        // Each content gets its own type tag because the list mixes subclasses, and plain Gson
        // reflection would not record which subclass to rebuild.
        val contentsArray = JsonArray()
        for (content in msg.messageContents) {
            contentsArray.add(messageContentToJson(content))
        }
        obj.add("messageContents", contentsArray)
        obj.add("slotToElicit", msg.slotToElicit?.let { gson.toJsonTree(it) } ?: JsonNull.INSTANCE)
        obj.addProperty("intentName", msg.intentName)
        return obj
    }

    private fun parseResponseMessage(obj: JsonObject): FAResponseMessage? {
        // "messageContents" is the one required field. Without it the whole response is treated as
        // absent.
        val contentsArray = obj.get("messageContents")?.asJsonArray ?: return null
        val contents = mutableListOf<FAMessageContent>()
        for (element in contentsArray) {
            parseMessageContent(element.asJsonObject)?.let { contents.add(it) }
        }
        // Unparseable contents are dropped one by one. For example, stored tags Text, Unknown,
        // Header give a two-item list of Text and Header. A missing intentName falls back to an
        // empty string.
        return FAResponseMessage(
            conversationId = obj.get("conversationId")?.takeIf { !it.isJsonNull }?.asString,
            referenceId = obj.get("referenceId")?.takeIf { !it.isJsonNull }?.asString,
            messageContents = contents,
            slotToElicit = obj.get("slotToElicit")?.takeIf { !it.isJsonNull }?.asString,
            intentName = obj.get("intentName")?.asString ?: ""
        )
    }

    // --- LiveChatMessage ---

    private fun liveChatMessageToJson(msg: FAMessageObject.LiveChatMessage): JsonObject {
        val obj = JsonObject()
        // The enum is stored by its name, or as JsonNull when the state is null.
        obj.add("liveChatState", msg.liveChatState?.let { gson.toJsonTree(it.name) } ?: JsonNull.INSTANCE)
        obj.add("liveChatMessageDetail", liveChatDetailToJson(msg.liveChatMessageDetail))
        return obj
    }

    private fun parseLiveChatMessage(data: JsonObject): FAMessageObject.LiveChatMessage? {
        val eventTypeStr = data.get("liveChatState")?.takeIf { !it.isJsonNull }?.asString
        val eventType = eventTypeStr?.let {
            // valueOf throws for a name that LiveChatEventType no longer has. The catch maps that
            // to a null state while still keeping the message.
            try { LiveChatEventType.valueOf(it) } catch (_: Throwable) { null }
        }
        // The detail is required. If it is missing or fails to parse, the whole LiveChatMessage is
        // dropped from the deserialized list.
        val detailObj = data.get("liveChatMessageDetail")?.asJsonObject ?: return null
        val detail = parseLiveChatDetail(detailObj) ?: return null
        return FAMessageObject.LiveChatMessage(eventType, detail)
    }

    private fun liveChatDetailToJson(detail: LiveChatMessageDetail): JsonObject {
        val obj = JsonObject()
        obj.addProperty("__type", detail::class.simpleName)
        // Uses the same "__type"/"data" wrapping as message contents, so parseLiveChatDetail can
        // choose the subclass.
        obj.add("data", gson.toJsonTree(detail))
        return obj
    }

    private fun parseLiveChatDetail(obj: JsonObject): LiveChatMessageDetail? {
        val type = obj.get("__type")?.asString ?: return null
        val data = obj.get("data") ?: return null
        return try {
            // Only LiveChatQuote and LiveChatNormalMessage are recognised. Any other tag yields
            // null, which drops the enclosing live chat message.
            when (type) {
                "LiveChatQuote" -> gson.fromJson(data, LiveChatMessageDetail.LiveChatQuote::class.java)
                "LiveChatNormalMessage" -> gson.fromJson(data, LiveChatMessageDetail.LiveChatNormalMessage::class.java)
                else -> null
            }
        } catch (_: Throwable) {
            null
        }
    }
}
