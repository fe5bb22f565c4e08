/*
 * Converts WIEDeliveryMutation.AddOrUpdatePreference to and from JSON: a name and value string
 * pair plus a numeric employerId. All three fields are optional, so a missing or null one becomes
 * null. toJson writes every key and emits null where a value is absent. The order of
 * RESPONSE_NAMES drives the when branches in fromJson.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.LongAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import app.graphql3.WIEDeliveryMutation

object EmployerAdapter : Adapter<WIEDeliveryMutation.AddOrUpdatePreference> {
    private val RESPONSE_NAMES = listOf("name", "value", "employerId")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WIEDeliveryMutation.AddOrUpdatePreference {
        var name: String? = null
        var value: String? = null
        var employerId: Long? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // employerId alone is read through nullable() over LongAdapter. Like name and value, a
                // missing employerId stays null.
                2 -> employerId = LongAdapter.nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return WIEDeliveryMutation.AddOrUpdatePreference(
            name = name,
            value = value,
            employerId = employerId
        )
    }

    /**
     * Here value is the whole preference, and value.value is its string field of the same name.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: WIEDeliveryMutation.AddOrUpdatePreference) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("value")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
        writer.name("employerId")
        // Must mirror the reader's LongAdapter.nullable(), since the plain LongAdapter takes only
        // a non-null Long and could not accept a null employerId.
        LongAdapter.nullable().toJson(writer, customScalarAdapters, value.employerId)
    }
}
