/*
 * Reads and writes CustomerFragment.Phone, a second phone shape. It holds a number, an extension,
 * a country code of any JSON type, two nullable flags and a priority order kept as a string. Keys
 * are matched by their index in RESPONSE_NAMES in any order and absent ones stay null; toJson
 * writes all six back in list order.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.Phone]
 */
object PhoneEntryAdapter : Adapter<CustomerFragment.Phone> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Phone {
    var number: String? = null
    var extension: String? = null
    // countryCode is untyped, so both 1 and "1" pass through as read, and toJson writes back
    // whatever value is stored.
    var countryCode: kotlin.Any? = null
    var isMobile: Boolean? = null
    var priorityOrder: String? = null
    var isForeign: Boolean? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> number = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> extension = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> countryCode = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        // A missing key or a JSON null gives null rather than false, so isMobile and isForeign
        // each have three possible states.
        3 -> isMobile = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        // priorityOrder stays a string; no numeric conversion happens here.
        4 -> priorityOrder = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        5 -> isForeign = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // For example, {"number":"5551234","isMobile":true} builds a value with those two fields set
    // and the other four null.
    return CustomerFragment.Phone(
      number = number,
      extension = extension,
      countryCode = countryCode,
      isMobile = isMobile,
      priorityOrder = priorityOrder,
      isForeign = isForeign
    )
  }

  /**
   * Writes only key/value pairs; the caller opens and closes the object.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Phone) {
    writer.name("number")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.number)
    writer.name("extension")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.extension)
    writer.name("countryCode")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.countryCode)
    writer.name("isMobile")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isMobile)
    writer.name("priorityOrder")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.priorityOrder)
    writer.name("isForeign")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isForeign)
  }

  private val RESPONSE_NAMES = listOf("number", "extension", "countryCode", "isMobile", "priorityOrder", "isForeign")
}
