/*
 * Converts a JSON object with a single address string to and from CustomerQuery.Email.
 * ContactInfoAdapter applies it to each entry of the emails list. fromJson keeps reading until
 * selectName returns anything other than 0, and toJson writes the one field back under the same
 * key.
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.graphql3.CustomerQuery

object AddressAdapter : Adapter<CustomerQuery.Email> {
    /**
     * Indexes here must match the when branches in fromJson, so "address" is branch 0.
     */
    private val RESPONSE_NAMES = listOf("address")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerQuery.Email {
        var address: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // A null or absent address leaves the field null. A repeated key overwrites the
                // earlier value.
                0 -> address = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.Email(
            address = address
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerQuery.Email) {
        writer.name("address")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.address)
    }
}
