package app.contacts.adapter

import app.graphql3.WIEDeliveryMutation

/**
 * Maps a mutation preference. name and value are nullable strings, and employerId is a nullable
 * Long.
 */
object EmployerAdapter : x5.a_2<WIEDeliveryMutation.AddOrUpdatePreference> {
    private val RESPONSE_NAMES = listOf("name", "value", "employerId")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): WIEDeliveryMutation.AddOrUpdatePreference {
        var name: String? = null
        var value: String? = null
        var employerId: Long? = null

        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> name = x5.b_2.i.a(reader, customScalarAdapters)
                1 -> value = x5.b_2.i.a(reader, customScalarAdapters)
                // employerId alone is read through x5.b_2.b over x5.b_2.e. Like name and value, a
                // missing employerId stays null.
                2 -> employerId = x5.b_2.b(x5.b_2.e).a(reader, customScalarAdapters)
                else -> break
            }
        }

        return WIEDeliveryMutation.AddOrUpdatePreference(
            name = name,
            value = value,
            employerId = employerId
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: WIEDeliveryMutation.AddOrUpdatePreference) {
        writer.Y0("name")
        x5.b_2.i.b(writer, customScalarAdapters, value.name)
        writer.Y0("value")
        x5.b_2.i.b(writer, customScalarAdapters, value.value)
        writer.Y0("employerId")
        x5.b_2.b(x5.b_2.e).b(writer, customScalarAdapters, value.employerId)
    }
}
