/*
 * Maps a customer's realms object to CustomerQuery.Realms, which holds two required flags,
 * isRetail and isInstPart. CustomerAdapter reads it through obj().nullable(), so a null realms is
 * accepted, but a realms object lacking either flag fails the parse.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import app.graphql3.CustomerQuery

/**
 * Maps CustomerQuery.Realms with two Boolean flags, read through BooleanAdapter.
 */
object RetailFlagsAdapter : Adapter<CustomerQuery.Realms> {
    private val RESPONSE_NAMES = listOf("isRetail", "isInstPart")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerQuery.Realms {
        // These are boxed Booleans only to track whether each flag was seen; the result type takes
        // plain values.
        var isRetail: Boolean? = null
        var isInstPart: Boolean? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> isRetail = BooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> isInstPart = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Each elvis fallback calls missingField, which throws. false is a real value and passes
        // through, so only an absent flag reaches missingField.
        return CustomerQuery.Realms(
            isRetail = isRetail ?: missingField(reader, "isRetail"),
            isInstPart = isInstPart ?: missingField(reader, "isInstPart")
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerQuery.Realms) {
        writer.name("isRetail")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isRetail)
        writer.name("isInstPart")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isInstPart)
    }
}
