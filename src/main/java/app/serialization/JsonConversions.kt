/*
 * Converts org.json trees and plain values into kotlinx JsonElement trees. toJsonElement picks a
 * branch by runtime type and hands JSONArray and JSONObject input to the two recursive extensions
 * below, which walk nested containers.
 */
package app.serialization

import app.utils.isArray
import java.util.Date
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray
import org.json.JSONObject

internal fun JSONArray.toJsonArray(): JsonArray {
    val finalList = mutableListOf<JsonElement>()

    for (i in 0 until this.length()) {
        val element = this.get(i)
        // Nested containers recurse and JSONObject.NULL becomes JsonNull. Every other value is
        // stored as a string, so the number 5 turns into the JSON string "5".
        val elementJson: JsonElement = when {
            element is JSONObject -> element.toJsonObject()
            element is JSONArray -> element.toJsonArray()
            element == JSONObject.NULL -> JsonNull
            else -> JsonPrimitive(element.toString())
        }
        finalList.add(elementJson)
    }

    return JsonArray(finalList)
}

internal fun JSONObject.toJsonObject(): JsonObject {
    val map = mutableMapOf<String, JsonElement>()

    this.keys().forEach { key ->
        val value = this.get(key)

        // The mapping is the same as in toJsonArray, so a boolean true here is encoded as the
        // string "true".
        val valueJson: JsonElement = when {
            value is JSONObject -> value.toJsonObject()
            value is JSONArray -> value.toJsonArray()
            value == JSONObject.NULL -> JsonNull
            else -> JsonPrimitive(value.toString())
        }

        map[key] = valueJson
    }

    return JsonObject(map)
}

internal fun Any.toJsonElement(): JsonElement {
    return when {
        // Values that isArray accepts are wrapped with the JSONArray array constructor and then
        // converted element by element.
        isArray(this) -> JSONArray(this).toJsonArray()
        this is Number -> JsonPrimitive(this)
        this is String -> JsonPrimitive(this)
        this is Boolean -> JsonPrimitive(this)
        // A Date is written as epoch milliseconds, so the epoch itself becomes the number 0.
        this is Date -> JsonPrimitive(this.time)
        this is JSONArray -> this.toJsonArray()
        this is JSONObject -> this.toJsonObject()
        else -> {
            JsonPrimitive(this.toString())
        }
    }
}
