/*
 * Reads and writes CustomerFragment.Phone1, a phone record with seven nullable fields: six strings
 * and an integer country code. fromJson walks the object's keys in any order, handles each known
 * key by its index in RESPONSE_NAMES and skips the rest. toJson writes all seven keys back in that
 * list order, null values included.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.Phone1]
 */
object PhoneAdapter : Adapter<CustomerFragment.Phone1> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Phone1 {
    var phoneType: String? = null
    var areaCode: String? = null
    var subscriberNumber: String? = null
    var completeTelephoneNumber: String? = null
    // countryCode is the only numeric field here; PhoneEntryAdapter reads its countryCode as any
    // JSON value instead.
    var countryCode: Int? = null
    var extension: String? = null
    var telephoneStatusCode: String? = null
    while (true) {
      // When selectName returns -1, the object has no more keys, so control falls to else and
      // leaves the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> phoneType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> areaCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> subscriberNumber = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> completeTelephoneNumber = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // A JSON null yields a null countryCode; any other value is read as an Int, and a value
        // that is not an Int fails the read.
        4 -> countryCode = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        5 -> extension = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        6 -> telephoneStatusCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Fields whose keys were absent stay null; for example, {"areaCode":"555"} gives areaCode
    // "555" and six nulls.
    return CustomerFragment.Phone1(
      phoneType = phoneType,
      areaCode = areaCode,
      subscriberNumber = subscriberNumber,
      completeTelephoneNumber = completeTelephoneNumber,
      countryCode = countryCode,
      extension = extension,
      telephoneStatusCode = telephoneStatusCode
    )
  }

  /**
   * Writes only keys, in the same order as RESPONSE_NAMES; the caller opens and closes the object.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Phone1) {
    writer.name("phoneType")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneType)
    writer.name("areaCode")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.areaCode)
    writer.name("subscriberNumber")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.subscriberNumber)
    writer.name("completeTelephoneNumber")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.completeTelephoneNumber)
    writer.name("countryCode")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.countryCode)
    writer.name("extension")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.extension)
    writer.name("telephoneStatusCode")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.telephoneStatusCode)
  }

  private val RESPONSE_NAMES = listOf("phoneType", "areaCode", "subscriberNumber", "completeTelephoneNumber", "countryCode", "extension", "telephoneStatusCode")
}
