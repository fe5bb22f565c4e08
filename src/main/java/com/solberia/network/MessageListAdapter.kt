/*
 * Lets Gson read MessageList from loosely shaped JSON through @JsonAdapter. Only deserialization
 * is implemented, and each JSON shape is reduced to a flat list of strings.
 */
package com.solberia.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class MessageListAdapter : JsonDeserializer<MessageList> {

    @Suppress("CollapsibleIfStatements")
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): MessageList {
        // A JSON object is flattened into one list; a JSON array gives each of its elements;
        // anything else is read as a single message.
        val jsonObject = json?.takeIf { it.isJsonObject }?.asJsonObject
        if (jsonObject != null) {
            // List plus creates a new list on each +=, so entries keep the object's iteration
            // order.
            var messageList = emptyList<String>()

            // Keys are ignored. For example, {"a":["x","y"],"b":"z"} gives [x, y, z].
            for ((_, value) in jsonObject.entrySet()) {
                if (value.isJsonArray) {
                    messageList += value.asJsonArray.map { it.asString }
                } else {
                    @Suppress("LiftReturnOrAssignment")
                    if (value.isJsonPrimitive) {
                        // Numbers and booleans become their string form, while nested objects and
                        // JSON nulls are skipped.
                        messageList += value.asString
                    }
                }
            }
            return MessageList(messageList)
        } else if (json != null && json.isJsonArray) {
            return MessageList(json.asJsonArray.map { it.asString })
        } else {
            // A null element yields an empty list rather than a list holding null.
            return MessageList(listOfNotNull(json?.asString))
        }
    }
}
