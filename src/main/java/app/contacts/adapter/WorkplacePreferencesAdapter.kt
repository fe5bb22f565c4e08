/*
 * Maps the mutation's customer object to WIEDeliveryMutation.Customer. Its only field,
 * workplaceCustomerPreferences, is required and is delegated to AddOrUpdatePreferencesAdapter.
 * WorkplaceCustomerAdapter reaches this adapter through its customer field.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj
import app.graphql3.WIEDeliveryMutation

object WorkplacePreferencesAdapter : Adapter<WIEDeliveryMutation.Customer> {
    private val RESPONSE_NAMES = listOf("workplaceCustomerPreferences")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WIEDeliveryMutation.Customer {
        var workplaceCustomerPreferences: WIEDeliveryMutation.WorkplaceCustomerPreferences? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Unlike the other nested objects, AddOrUpdatePreferencesAdapter is not wrapped in
                // nullable() here.
                0 -> workplaceCustomerPreferences = AddOrUpdatePreferencesAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // missingField throws when workplaceCustomerPreferences never appeared, so the parse fails
        // instead of returning a Customer without it.
        return WIEDeliveryMutation.Customer(
            workplaceCustomerPreferences = workplaceCustomerPreferences ?: missingField(reader, "workplaceCustomerPreferences")
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: WIEDeliveryMutation.Customer) {
        writer.name("workplaceCustomerPreferences")
        // Written without nullable(), matching the non-null field and the reader in fromJson.
        AddOrUpdatePreferencesAdapter.obj().toJson(writer, customScalarAdapters, value.workplaceCustomerPreferences)
    }
}
