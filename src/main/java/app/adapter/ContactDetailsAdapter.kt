/*
 * Converts a contact block of three optional lists (emails, addresses, phones) between JSON and
 * CustomerFragment.ContactInformation. Each list element goes to another adapter:
 * SessionInfoAdapter for emails, PostalAddressAdapter for addresses and PhoneAdapter for phones.
 * Like those element adapters, it reads and writes only the object's members.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

object ContactDetailsAdapter : Adapter<CustomerFragment.ContactInformation> {

    private val fieldNames = listOf(
        "emails",
        "addresses",
        "phones",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.ContactInformation {

        var _emails : List<CustomerFragment.Email1?>? = null
        var _addresses : List<CustomerFragment.Address1?>? = null
        var _phones : List<CustomerFragment.Phone1?>? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                // The chain reads from the inside out: obj() handles each element's braces,
                // nullable() allows a null element, list() reads the array, and the outer
                // nullable() allows the whole field to be null. For example, "emails": [null,
                // {...}] yields a two-item list whose first item is null.
                0 -> _emails = SessionInfoAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                1 -> _addresses = PostalAddressAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                2 -> _phones = PhoneAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        return CustomerFragment.ContactInformation(
            emails = _emails,
            addresses = _addresses,
            phones = _phones,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.ContactInformation) {

        writer.name("emails")
        SessionInfoAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.emails)
        writer.name("addresses")
        PostalAddressAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.addresses)
        writer.name("phones")
        PhoneAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.phones)
    }
}
