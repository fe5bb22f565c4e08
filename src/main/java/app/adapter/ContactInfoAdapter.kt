package app.adapter

import app.operation.Adapter
import app.operation.CustomScalarAdapters
import app.operation.json.JsonReader
import app.operation.json.JsonWriter
import app.operation.list
import app.operation.nullable
import app.operation.obj

object ContactInfoAdapter : Adapter<CustomerFragment.ContactInfo> {

    /**
     * Index order must match the when branches in fromJson: 0 phones, 1 emails, 2 addresses.
     */
    private val fieldNames = listOf(
        "phones",
        "emails",
        "addresses"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.ContactInfo {

        var _phones : List<CustomerFragment.PhoneEntry?>? = null
        var _emails : List<CustomerFragment.Email?>? = null
        var _addresses : List<CustomerFragment.Address?>? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                // A null list and null entries are both accepted. For example, [null, {...}] gives
                // a two-item list whose first item is null.
                0 -> _phones = nullable(list(nullable(obj(PhoneEntryAdapter)))).fromJson(reader, customScalarAdapters)
                1 -> _emails = nullable(list(nullable(obj(AddressAdapter)))).fromJson(reader, customScalarAdapters)
                2 -> _addresses = nullable(list(nullable(obj(AddressDetailsAdapter)))).fromJson(reader, customScalarAdapters)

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
     * Always writes all three keys. A null list is written as a null value, not left out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.ContactInfo) {
        writer.name("phones")
        nullable(list(nullable(obj(PhoneEntryAdapter)))).toJson(writer, customScalarAdapters, value.phones)
        writer.name("emails")
        nullable(list(nullable(obj(AddressAdapter)))).toJson(writer, customScalarAdapters, value.emails)
        writer.name("addresses")
        nullable(list(nullable(obj(AddressDetailsAdapter)))).toJson(writer, customScalarAdapters, value.addresses)
    }
}
