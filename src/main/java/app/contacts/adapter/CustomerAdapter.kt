package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Maps the Customer object. Only id is required; realms, contactInfo, workplaceEmployers and
 * preferences may all be null.
 */
object CustomerAdapter : x5.a_2<CustomerQuery.Customer> {
    private val RESPONSE_NAMES = listOf("id", "realms", "contactInfo", "workplaceEmployers", "preferences")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.Customer {
        var id: String? = null
        var realms: CustomerQuery.Realms? = null
        var contactInfo: CustomerQuery.ContactInfo? = null
        var workplaceEmployers: List<CustomerQuery.WorkplaceEmployer?>? = null
        var preferences: CustomerQuery.Preferences2? = null

        while (true) {
            // Branches 0 to 4 follow the order of RESPONSE_NAMES. Keep both in step when adding or
            // moving a field.
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> id = x5.b_2.a.a(reader, customScalarAdapters)
                1 -> realms = x5.b_2.b(x5.b_2.d(RetailFlagsAdapter, false, 1, null)).a(reader, customScalarAdapters)
                2 -> contactInfo = x5.b_2.b(x5.b_2.d(ContactInfoAdapter, false, 1, null)).a(reader, customScalarAdapters)
                3 -> workplaceEmployers = x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(IdPreferencesAdapter, false, 1, null)))).a(reader, customScalarAdapters)
                4 -> preferences = x5.b_2.b(x5.b_2.d(DeliveryAdapter, false, 1, null)).a(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Customer(
            id = id ?: x5.f_2.a(reader, "id"),
            realms = realms,
            contactInfo = contactInfo,
            workplaceEmployers = workplaceEmployers,
            preferences = preferences
        )
    }

    /**
     * Y0 is called with every field name, in RESPONSE_NAMES order, even when the value that
     * follows is null.
     */
    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.Customer) {
        writer.Y0("id")
        x5.b_2.a.b(writer, customScalarAdapters, value.id)
        writer.Y0("realms")
        x5.b_2.b(x5.b_2.d(RetailFlagsAdapter, false, 1, null)).b(writer, customScalarAdapters, value.realms)
        writer.Y0("contactInfo")
        x5.b_2.b(x5.b_2.d(ContactInfoAdapter, false, 1, null)).b(writer, customScalarAdapters, value.contactInfo)
        writer.Y0("workplaceEmployers")
        x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(IdPreferencesAdapter, false, 1, null)))).b(writer, customScalarAdapters, value.workplaceEmployers)
        writer.Y0("preferences")
        x5.b_2.b(x5.b_2.d(DeliveryAdapter, false, 1, null)).b(writer, customScalarAdapters, value.preferences)
    }
}
