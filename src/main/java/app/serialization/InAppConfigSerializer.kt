/*
 * Writes an InAppConfig as a two-field structure: a list of strings for the opt-out activities and
 * a boolean flag. The descriptor declares the fields, and serialize fills them by index in that
 * same order.
 */
package app.serialization

import com.moengage.core.config.InAppConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

internal class InAppConfigSerializer : KSerializer<InAppConfig> {

    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("InAppConfig") {
            // Indices follow declaration order, so optOutActivities is index 0 and the flag is
            // index 1. Reordering these elements means changing the indices in serialize too.
            element<List<String>>("optOutActivities")
            element<Boolean>("isShowInAppInNewActivityEnabled")
        }

    override fun serialize(encoder: Encoder, value: InAppConfig) {
        encoder.encodeStructure(descriptor) {
            // A null opt-out set is written as an empty list, and each entry is written as its
            // name.
            encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(String.serializer()),
                value.optOutActivities?.map { it.name } ?: listOf()
            )
            encodeBooleanElement(descriptor, 1, value.isShowInAppInNewActivityEnabled)
        }
    }

    override fun deserialize(decoder: Decoder): InAppConfig {
        return InAppConfig.defaultConfig()
    }
}
