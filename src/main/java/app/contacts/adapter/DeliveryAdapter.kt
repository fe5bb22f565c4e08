/*
 * Maps a customer's preferences object to CustomerQuery.Preferences2. Its only field, delivery, is
 * parsed by DocumentsAdapter. CustomerAdapter uses this adapter for the preferences field, and
 * both directions allow delivery to be null.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import app.graphql3.CustomerQuery

object DeliveryAdapter : Adapter<CustomerQuery.Preferences2> {
    /**
     * With a single entry, selectName can only yield 0 for delivery, and any other result ends the
     * loop in fromJson.
     */
    private val RESPONSE_NAMES = listOf("delivery")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerQuery.Preferences2 {
        var delivery: CustomerQuery.Delivery? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> delivery = DocumentsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // An empty preferences object still returns a Preferences2, with delivery null.
        return CustomerQuery.Preferences2(
            delivery = delivery
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerQuery.Preferences2) {
        writer.name("delivery")
        DocumentsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.delivery)
    }
}
