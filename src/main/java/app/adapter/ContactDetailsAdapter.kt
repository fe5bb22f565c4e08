package app.adapter

import app.operation.Adapter
import app.operation.CustomScalarAdapters
import app.operation.json.JsonReader
import app.operation.json.JsonWriter
import app.operation.list
import app.operation.nullable
import app.operation.obj

object ContactDetailsAdapter : Adapter<CustomerFragment.ContactInformation> {

    /**
     * This order differs from ContactInfoAdapter. Here indices 0..2 map to emails, addresses,
     * phones in the when below.
     */
    private val fieldNames = listOf(
        "emails",
        "addresses",
        "phones",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.ContactInformation {

        var _emails : List<CustomerFragment.Email?>? = null
        var _addresses : List<CustomerFragment.AddressDetails?>? = null
        var _phones : List<CustomerFragment.Phone?>? = null

        // Lists whose keys are missing stay null, and a repeated key keeps the last list read. Any
        // other selectName result ends the loop.
        while (true) {
            when (reader.selectName(fieldNames)) {
                0 -> _emails = nullable(list(nullable(obj(SessionInfoAdapter)))).fromJson(reader, customScalarAdapters)
                1 -> _addresses = nullable(list(nullable(obj(PostalAddressAdapter)))).fromJson(reader, customScalarAdapters)
                2 -> _phones = nullable(list(nullable(obj(PhoneAdapter)))).fromJson(reader, customScalarAdapters)

                else -> break
            }
        }

        return CustomerFragment.ContactInformation(
            emails = _emails,
            addresses = _addresses,
            phones = _phones,
        )
    }

    /**
     * Writes all three keys in fieldNames order, null lists included. Names must match fieldNames
     * for fromJson to read them back.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.ContactInformation) {

        writer.name("emails")
        nullable(list(nullable(obj(SessionInfoAdapter)))).toJson(writer, customScalarAdapters, value.emails)
        writer.name("addresses")
        nullable(list(nullable(obj(PostalAddressAdapter)))).toJson(writer, customScalarAdapters, value.addresses)
        writer.name("phones")
        nullable(list(nullable(obj(PhoneAdapter)))).toJson(writer, customScalarAdapters, value.phones)
    }
}
