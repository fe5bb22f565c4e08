package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Maps one WorkplaceEmployer: a required id and an optional preferences list whose elements may
 * also be null.
 */
object IdPreferencesAdapter : x5.a_2<CustomerQuery.WorkplaceEmployer> {
    private val RESPONSE_NAMES = listOf("id", "preferences")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.WorkplaceEmployer {
        var id: String? = null
        var preferences: List<CustomerQuery.Preference?>? = null

        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> id = x5.b_2.a.a(reader, customScalarAdapters)
                1 -> preferences = x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(NameValueAdapter, false, 1, null)))).a(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.WorkplaceEmployer(
            id = id ?: x5.f_2.a(reader, "id"),
            preferences = preferences
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.WorkplaceEmployer) {
        writer.Y0("id")
        x5.b_2.a.b(writer, customScalarAdapters, value.id)
        writer.Y0("preferences")
        x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(NameValueAdapter, false, 1, null)))).b(writer, customScalarAdapters, value.preferences)
    }
}
