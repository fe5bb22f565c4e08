package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Maps phones and emails. Each list may be null, and so may each element in it.
 */
object ContactInfoAdapter : x5.a_2<CustomerQuery.ContactInfo> {
    private val RESPONSE_NAMES = listOf("phones", "emails")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.ContactInfo {
        var phones: List<CustomerQuery.Phone2?>? = null
        var emails: List<CustomerQuery.Email?>? = null

        while (true) {
            // Branch numbers are positions in RESPONSE_NAMES. Reordering that list without these
            // branches would fill the wrong field. Any other result leaves the loop.
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> phones = x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(IsMobileAdapter, false, 1, null)))).a(reader, customScalarAdapters)
                1 -> emails = x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(AddressAdapter, false, 1, null)))).a(reader, customScalarAdapters)
                else -> break
            }
        }

        // A field that is never matched stays null here rather than failing.
        return CustomerQuery.ContactInfo(
            phones = phones,
            emails = emails
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.ContactInfo) {
        writer.Y0("phones")
        x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(IsMobileAdapter, false, 1, null)))).b(writer, customScalarAdapters, value.phones)
        writer.Y0("emails")
        x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(AddressAdapter, false, 1, null)))).b(writer, customScalarAdapters, value.emails)
    }
}
