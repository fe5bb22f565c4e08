package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Maps Preferences2. Its only field, delivery, is read with the wrapped DocumentsAdapter; a
 * missing delivery stays null.
 */
object DeliveryAdapter : x5.a_2<CustomerQuery.Preferences2> {
    private val RESPONSE_NAMES = listOf("delivery")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.Preferences2 {
        var delivery: CustomerQuery.Delivery? = null

        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> delivery = x5.b_2.b(x5.b_2.d(DocumentsAdapter, false, 1, null)).a(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Preferences2(
            delivery = delivery
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.Preferences2) {
        writer.Y0("delivery")
        x5.b_2.b(x5.b_2.d(DocumentsAdapter, false, 1, null)).b(writer, customScalarAdapters, value.delivery)
    }
}
