/*
 * Reads and writes CustomerQuery.Delivery, which holds four nullable string settings:
 * otherDocuments, statements, taxForms and tradeConfirmations. DeliveryAdapter calls it for the
 * delivery field. No field is required, so fromJson never fails on a missing name, and an empty
 * object gives a Delivery with all four null. toJson always writes all four keys, so a null value
 * comes out as an explicit JSON null rather than an absent key.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.graphql3.CustomerQuery

object DocumentsAdapter : Adapter<CustomerQuery.Delivery> {
    /**
     * The index in this list decides the when branch: otherDocuments 0, statements 1, taxForms 2,
     * tradeConfirmations 3. Reordering only one side would store values in the wrong fields.
     */
    private val RESPONSE_NAMES = listOf("otherDocuments", "statements", "taxForms", "tradeConfirmations")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerQuery.Delivery {
        var otherDocuments: String? = null
        var statements: String? = null
        var taxForms: String? = null
        var tradeConfirmations: String? = null

        while (true) {
            // All four fields are read with NullableStringAdapter into nullable strings. None has a fallback,
            // so a missing one stays null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> otherDocuments = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> statements = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> taxForms = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> tradeConfirmations = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Example: {"taxForms":"paper"} gives taxForms = "paper" and leaves the other three null.
        return CustomerQuery.Delivery(
            otherDocuments = otherDocuments,
            statements = statements,
            taxForms = taxForms,
            tradeConfirmations = tradeConfirmations
        )
    }

    /**
     * Write order matches RESPONSE_NAMES. Null strings are passed unchanged to NullableStringAdapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerQuery.Delivery) {
        writer.name("otherDocuments")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.otherDocuments)
        writer.name("statements")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.statements)
        writer.name("taxForms")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.taxForms)
        writer.name("tradeConfirmations")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.tradeConfirmations)
    }
}
