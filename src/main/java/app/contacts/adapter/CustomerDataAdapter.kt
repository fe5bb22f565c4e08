package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Top-level Data with a single optional customer. A response without customer yields Data whose
 * customer is null.
 */
object CustomerDataAdapter : x5.a_2<CustomerQuery.Data> {
    private val RESPONSE_NAMES = listOf("customer")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.Data {
        var fCustomer: CustomerQuery.Customer? = null
        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> fCustomer = x5.b_2.b(x5.b_2.d(CustomerAdapter, false, 1, null)).a(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Data(
            customer = fCustomer
        )
    }

    /**
     * customer is handed on even when null, through the same wrapped CustomerAdapter used for
     * reading.
     */
    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.Data) {
        writer.Y0("customer")
        x5.b_2.b(x5.b_2.d(CustomerAdapter, false, 1, null)).b(writer, customScalarAdapters, value.customer)
    }
}
