package app.contacts.adapter

import B5.f_2
import B5.g_2
import app.graphql3.WIEDeliveryMutation
import app.operation.a
import app.operation.a_2
import app.operation.b
import app.operation.d
import app.operation.r_2

/**
 * Reads only the addOrUpdatePreferences key. Any other index from p2 ends the loop, so if the key
 * is missing the field stays null.
 */
object AddOrUpdatePreferencesAdapter : a_2<WIEDeliveryMutation.WorkplaceCustomerPreferences> {
    private val RESPONSE_NAMES = listOf("addOrUpdatePreferences")
    override fun a(reader: f_2, customScalarAdapters: r_2): WIEDeliveryMutation.WorkplaceCustomerPreferences {
        var _addOrUpdatePreferences: List<WIEDeliveryMutation.Employer?>? = null

        loop@ while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> _addOrUpdatePreferences = EmployerAdapter.d().b().a().b()
                    .a(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return WIEDeliveryMutation.WorkplaceCustomerPreferences(addOrUpdatePreferences = _addOrUpdatePreferences)
    }

    override fun b(writer: g_2, customScalarAdapters: r_2, value: WIEDeliveryMutation.WorkplaceCustomerPreferences) {
        // The key written here must match RESPONSE_NAMES[0], so that b's output can be read back
        // by a.
        writer.Y0("addOrUpdatePreferences")
        EmployerAdapter.d().b().a().b()
            .b(writer, customScalarAdapters, value.addOrUpdatePreferences)
    }

}
