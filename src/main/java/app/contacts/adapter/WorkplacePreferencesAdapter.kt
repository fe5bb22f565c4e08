package app.contacts.adapter

import app.graphql3.WIEDeliveryMutation

object WorkplacePreferencesAdapter : x5.a_2<WIEDeliveryMutation.Customer> {
    private val RESPONSE_NAMES = listOf("workplaceCustomerPreferences")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): WIEDeliveryMutation.Customer {
        var workplaceCustomerPreferences: WIEDeliveryMutation.AddOrUpdatePreferences? = null

        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                // Unlike the other nested objects, AddOrUpdatePreferencesAdapter is not wrapped in
                // x5.b_2.b here.
                0 -> workplaceCustomerPreferences = x5.b_2.d(AddOrUpdatePreferencesAdapter, false, 1, null).a(reader, customScalarAdapters)
                else -> break
            }
        }

        return WIEDeliveryMutation.Customer(
            workplaceCustomerPreferences = workplaceCustomerPreferences ?: x5.f_2.a(reader, "workplaceCustomerPreferences")
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: WIEDeliveryMutation.Customer) {
        writer.Y0("workplaceCustomerPreferences")
        x5.b_2.d(AddOrUpdatePreferencesAdapter, false, 1, null).b(writer, customScalarAdapters, value.workplaceCustomerPreferences)
    }
}
