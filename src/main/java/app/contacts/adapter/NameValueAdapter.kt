package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Maps one CustomerQuery.Preference, a pair of nullable strings. Used for each element of a
 * workplace employer's preferences list.
 */
object NameValueAdapter : x5.a_2<CustomerQuery.Preference> {
    private val RESPONSE_NAMES = listOf("name", "value")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.Preference {
        var name: String? = null
        var value: String? = null

        while (true) {
            // Neither field is required, so a missing name or value stays null.
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> name = x5.b_2.i.a(reader, customScalarAdapters)
                1 -> value = x5.b_2.i.a(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Preference(
            name = name,
            value = value
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.Preference) {
        writer.Y0("name")
        x5.b_2.i.b(writer, customScalarAdapters, value.name)
        writer.Y0("value")
        x5.b_2.i.b(writer, customScalarAdapters, value.value)
    }
}
