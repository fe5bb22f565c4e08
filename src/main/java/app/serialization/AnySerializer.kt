/*
 * Encodes arbitrary values with kotlinx.serialization. A GeoLocation goes through its own
 * serializer, and an Android Location is first reduced to a GeoLocation. Anything else is
 * converted by toJsonElement into a JsonElement tree.
 */
package app.serialization

import android.location.Location
import com.moengage.core.model.GeoLocation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

internal class AnySerializer : KSerializer<Any> {

    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("JSONObject")

    override fun serialize(encoder: Encoder, value: Any) {
        when (value) {
            is GeoLocation -> encoder.encodeSerializableValue(GeoLocation.serializer(), value)
            is Location -> encoder.encodeSerializableValue(
                GeoLocation.serializer(),
                GeoLocation(value.latitude, value.longitude)
            )
            else -> {
                encoder.encodeSerializableValue(JsonElement.serializer(), value.toJsonElement())
            }
        }
    }

    override fun deserialize(decoder: Decoder): Any {
        return Any()
    }
}
