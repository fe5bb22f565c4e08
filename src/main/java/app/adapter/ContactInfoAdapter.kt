/*
 * Converts CustomerFragment.ContactInfo, which holds nullable lists of phones, emails and
 * addresses, to and from JSON. It follows the same pattern as ContactDetailsAdapter but uses a
 * different element adapter per list: PhoneEntryAdapter, AddressAdapter and AddressDetailsAdapter.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

object ContactInfoAdapter : Adapter<CustomerFragment.ContactInfo> {

    private val fieldNames = listOf(
        "phones",
        "emails",
        "addresses"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.ContactInfo {

        var _phones : List<CustomerFragment.Phone?>? = null
        var _emails : List<CustomerFragment.Email?>? = null
        var _addresses : List<CustomerFragment.Address?>? = null

        // A missing key leaves its list null, which differs from an empty array, which yields an
        // empty list.
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> _phones = PhoneEntryAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                1 -> _emails = AddressAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                // Each address element is parsed by AddressDetailsAdapter, so its ten-field shape
                // applies here.
                2 -> _addresses = AddressDetailsAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        return CustomerFragment.ContactInfo(
            phones = _phones,
            emails = _emails,
            addresses = _addresses,
        )
    }

    /**
     * Keys are written in the same order as fieldNames, and a null list is written as JSON null
     * rather than skipped.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.ContactInfo) {
        writer.name("phones")
        PhoneEntryAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.phones)
        writer.name("emails")
        AddressAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.emails)
        writer.name("addresses")
        AddressDetailsAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.addresses)
    }
}
