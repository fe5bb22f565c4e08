/*
 * Serializes a JSONObject by converting it to a JsonObject tree. Deserializes by reading a single
 * string of JSON text and parsing it with the JSONObject constructor.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import org.json.JSONObject

internal class OrgJsonObjectSerializer : KSerializer<JSONObject> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("JSONObject")

    override fun serialize(encoder: Encoder, value: JSONObject) {
        encoder.encodeSerializableValue(JsonElement.serializer(), value.toJsonObject())
    }

    override fun deserialize(decoder: Decoder): JSONObject {
        // The constructor throws JSONException if the string is not a valid JSON object.
        return JSONObject(decoder.decodeString())
    }
}
