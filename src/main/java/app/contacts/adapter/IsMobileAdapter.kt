package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Maps CustomerQuery.Phone2 from isMobile only. It is a nullable Boolean read through x5.b_2.l,
 * with no fallback when absent.
 */
object IsMobileAdapter : x5.a_2<CustomerQuery.Phone2> {
    private val RESPONSE_NAMES = listOf("isMobile")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.Phone2 {
        var isMobile: Boolean? = null

        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> isMobile = x5.b_2.l.a(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Phone2(
            isMobile = isMobile
        )
    }

    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.Phone2) {
        writer.Y0("isMobile")
        x5.b_2.l.b(writer, customScalarAdapters, value.isMobile)
    }
}
