/*
 * Top-level adapter for WIEDeliveryMutation response data. It reads and writes the single customer
 * field through WorkplacePreferencesAdapter. A missing or null customer gives Data with customer
 * null, while a customer that is present must carry workplaceCustomerPreferences.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import app.graphql3.WIEDeliveryMutation

object WorkplaceCustomerAdapter : Adapter<WIEDeliveryMutation.Data> {
    private val RESPONSE_NAMES = listOf("customer")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WIEDeliveryMutation.Data {
        var customer: WIEDeliveryMutation.Customer? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // nullable() lets customer itself be null, and WorkplacePreferencesAdapter checks
                // what it contains.
                0 -> customer = WorkplacePreferencesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return WIEDeliveryMutation.Data(
            customer = customer
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: WIEDeliveryMutation.Data) {
        writer.name("customer")
        WorkplacePreferencesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.customer)
    }
}
