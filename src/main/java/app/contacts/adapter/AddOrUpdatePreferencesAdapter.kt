/*
 * Converts the WorkplaceCustomerPreferences result of WIEDeliveryMutation to and from JSON using
 * Apollo's reader and writer. Both directions pass the addOrUpdatePreferences value through one
 * composed adapter: EmployerAdapter wrapped by obj, nullable, list and nullable, which gives a
 * nullable list of nullable objects. If the key repeats, fromJson keeps the value read last.
 * toJson always writes the key, even when the value is null.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import app.graphql3.WIEDeliveryMutation

/**
 * Reads only the addOrUpdatePreferences key. Any other index from selectName ends the loop, so if the key
 * is missing the field stays null.
 */
object AddOrUpdatePreferencesAdapter : Adapter<WIEDeliveryMutation.WorkplaceCustomerPreferences> {
    private val RESPONSE_NAMES = listOf("addOrUpdatePreferences")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WIEDeliveryMutation.WorkplaceCustomerPreferences {
        var _addOrUpdatePreferences: List<WIEDeliveryMutation.AddOrUpdatePreference?>? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _addOrUpdatePreferences = EmployerAdapter.obj().nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return WIEDeliveryMutation.WorkplaceCustomerPreferences(addOrUpdatePreferences = _addOrUpdatePreferences)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: WIEDeliveryMutation.WorkplaceCustomerPreferences) {
        writer.name("addOrUpdatePreferences")
        // This adapter chain must match the one in fromJson, so that a value that is written reads
        // back with the same shape.
        EmployerAdapter.obj().nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.addOrUpdatePreferences)
    }

}
