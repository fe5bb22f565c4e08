package app.contacts.adapter

import app.graphql3.CustomerQuery

/**
 * Maps CustomerQuery.Delivery: four optional string fields, one per entry in RESPONSE_NAMES, with
 * no required field.
 */
object DocumentsAdapter : x5.a_2<CustomerQuery.Delivery> {
    private val RESPONSE_NAMES = listOf("otherDocuments", "statements", "taxForms", "tradeConfirmations")

    override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerQuery.Delivery {
        var otherDocuments: String? = null
        var statements: String? = null
        var taxForms: String? = null
        var tradeConfirmations: String? = null

        while (true) {
            // All four fields are read with x5.b_2.i into nullable strings. None has a fallback,
            // so a missing one stays null.
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> otherDocuments = x5.b_2.i.a(reader, customScalarAdapters)
                1 -> statements = x5.b_2.i.a(reader, customScalarAdapters)
                2 -> taxForms = x5.b_2.i.a(reader, customScalarAdapters)
                3 -> tradeConfirmations = x5.b_2.i.a(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Delivery(
            otherDocuments = otherDocuments,
            statements = statements,
            taxForms = taxForms,
            tradeConfirmations = tradeConfirmations
        )
    }

    /**
     * Write order matches RESPONSE_NAMES. Null strings are passed unchanged to x5.b_2.i.
     */
    override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerQuery.Delivery) {
        writer.Y0("otherDocuments")
        x5.b_2.i.b(writer, customScalarAdapters, value.otherDocuments)
        writer.Y0("statements")
        x5.b_2.i.b(writer, customScalarAdapters, value.statements)
        writer.Y0("taxForms")
        x5.b_2.i.b(writer, customScalarAdapters, value.taxForms)
        writer.Y0("tradeConfirmations")
        x5.b_2.i.b(writer, customScalarAdapters, value.tradeConfirmations)
    }
}
