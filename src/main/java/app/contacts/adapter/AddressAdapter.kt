package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Maps CustomerQuery.Email from its single address field. An email object without address yields
 * Email with address null.
 */
object AddressAdapter : x5.a_2<CustomerQuery.Email> {
    private val RESPONSE_NAMES = listOf("address")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.Email {
        var address: String? = null

        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> address = x5.b_2.i.a(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Email(
            address = address
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.Email) {
        writer.Y0("address")
        x5.b_2.i.b(writer, customScalarAdapters, value.address)
    }
}
