package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Maps CustomerQuery.Realms with two Boolean flags, read through x5.b_2.f.
 */
object RetailFlagsAdapter : x5.a_2<CustomerQuery.Realms> {
    private val RESPONSE_NAMES = listOf("isRetail", "isInstPart")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.Realms {
        var isRetail: Boolean? = null
        var isInstPart: Boolean? = null

        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> isRetail = x5.b_2.f.a(reader, customScalarAdapters)
                1 -> isInstPart = x5.b_2.f.a(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Realms(
            isRetail = isRetail ?: x5.f_2.a(reader, "isRetail"),
            isInstPart = isInstPart ?: x5.f_2.a(reader, "isInstPart")
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.Realms) {
        writer.Y0("isRetail")
        x5.b_2.f.b(writer, customScalarAdapters, value.isRetail)
        writer.Y0("isInstPart")
        x5.b_2.f.b(writer, customScalarAdapters, value.isInstPart)
    }
}
