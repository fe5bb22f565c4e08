/*
 * Maps a customer's contactInfo object to CustomerQuery.ContactInfo. It holds a phones list built
 * by IsMobileAdapter and an emails list built by AddressAdapter. Each list uses the same adapter
 * chain for reading and writing, so both directions accept a null list as well as null entries
 * inside it. CustomerAdapter calls this adapter through obj().nullable().
 */
package app.contacts.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import app.graphql3.CustomerQuery

object ContactInfoAdapter : Adapter<CustomerQuery.ContactInfo> {
    private val RESPONSE_NAMES = listOf("phones", "emails")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerQuery.ContactInfo {
        var phones: List<CustomerQuery.Phone2?>? = null
        var emails: List<CustomerQuery.Email?>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Read the chain from the inside out: obj() handles one JSON object per phone,
                // nullable() allows a null element, list() handles the array, and the outer
                // nullable() allows the whole field to be null. Together they give List<Phone2?>?.
                0 -> phones = IsMobileAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                1 -> emails = AddressAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return CustomerQuery.ContactInfo(
            phones = phones,
            emails = emails
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerQuery.ContactInfo) {
        writer.name("phones")
        // Must stay the same chain as the reader in fromJson, or a value written here would not
        // read back into the same shape.
        IsMobileAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.phones)
        writer.name("emails")
        AddressAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.emails)
    }
}
