/*
 * Folds over the object's members in order, replacing the accumulated list whenever a member holds
 * an array. A null input or an object without arrays yields an empty payload.
 */
package com.solberia.android.clean.data.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

// Reads the strings of the last array-valued member of the JSON object
internal class MessageListAdapter : JsonDeserializer<MessageListPayload> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MessageListPayload {
        val list = json?.let {
            val obj = it.asJsonObject
            // For example, {"a":["x"],"b":1,"c":["y","z"]} gives [y, z]. Non-array members keep
            // the previous result.
            obj?.entrySet()
                ?.fold(emptyList<String>()) { acc, kv ->
                    if (kv.value.isJsonArray) kv.value.asJsonArray.map { e -> e.asString } else acc
                } ?: emptyList()
        } ?: emptyList()

        return MessageListPayload(list)
    }
}
