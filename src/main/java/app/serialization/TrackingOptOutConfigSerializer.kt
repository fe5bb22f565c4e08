/*
 * Writes a TrackingOptOutConfig as a four-field structure: two booleans, the opt-out activities as
 * a list of names, and the nested screen-name tracking config encoded by its generated serializer.
 * The descriptor fixes the field order, and serialize writes each field at that index.
 */
package app.serialization

import com.moengage.core.config.ScreenNameTrackingConfig
import com.moengage.core.config.TrackingOptOutConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

internal class TrackingOptOutConfigSerializer : KSerializer<TrackingOptOutConfig> {

    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("TrackingOptOutConfig") {
            element<Boolean>("isCarrierTrackingEnabled")
            element<Boolean>("isDeviceAttributeTrackingEnabled")
            element<List<String>>("optOutActivities")
            // The nested element reuses ScreenNameTrackingConfig's own descriptor, so index 3
            // matches the serializer passed for it in serialize.
            element("screenNameTrackingConfig", ScreenNameTrackingConfig.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: TrackingOptOutConfig) {
        // The descriptor getter builds a fresh descriptor on each access. Every copy has the same
        // names and index layout, so the element calls below agree with the structure.
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.isCarrierTrackingEnabled)
            encodeBooleanElement(descriptor, 1, value.isDeviceAttributeTrackingEnabled)
            // A null opt-out set becomes an empty list, so index 2 is written even when there are
            // no activities.
            encodeSerializableElement(
                descriptor,
                2,
                ListSerializer(String.serializer()),
                value.optOutActivities?.map { it.name } ?: listOf()
            )
            encodeSerializableElement(
                descriptor,
                3,
                ScreenNameTrackingConfig.serializer(),
                value.screenNameTrackingConfig
            )
        }
    }

    override fun deserialize(decoder: Decoder): TrackingOptOutConfig {
        return TrackingOptOutConfig.defaultConfig()
    }
}
