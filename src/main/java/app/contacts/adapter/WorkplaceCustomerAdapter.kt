package app.contacts.adapter

import app.graphql3.WIEDeliveryMutation

/**
 * Top-level data for WIEDeliveryMutation. customer itself is optional, while its
 * workplaceCustomerPreferences is required by WorkplacePreferencesAdapter.
 */
object WorkplaceCustomerAdapter : x5.a_2<WIEDeliveryMutation.Data> {
    private val RESPONSE_NAMES = listOf("customer")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): WIEDeliveryMutation.Data {
        var customer: WIEDeliveryMutation.Customer? = null

        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> customer = x5.b_2.b(x5.b_2.d(WorkplacePreferencesAdapter, false, 1, null)).a(reader, customScalarAdapters)
                else -> break
            }
        }

        return WIEDeliveryMutation.Data(
            customer = customer
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: WIEDeliveryMutation.Data) {
        writer.Y0("customer")
        x5.b_2.b(x5.b_2.d(WorkplacePreferencesAdapter, false, 1, null)).b(writer, customScalarAdapters, value.customer)
    }
}
