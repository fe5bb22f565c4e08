/*
 * Reads and writes a CustomerFragment.Email object with a single nullable string key, address. The
 * caller opens and closes the object, so fromJson and toJson handle only the key.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.Email]
 */
object AddressAdapter : Adapter<CustomerFragment.Email> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Email {
    var address: String? = null
    // selectName returns 0 for address and -1 once the object has no keys left, skipping unknown
    // keys; if address repeats, the last value wins.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      address = NullableStringAdapter.fromJson(reader, customScalarAdapters)
    }
    return CustomerFragment.Email(
      address = address
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Email) {
    writer.name("address")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.address)
  }

  private val RESPONSE_NAMES = listOf("address")
}
