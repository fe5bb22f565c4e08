/*
 * Reads and writes CustomerFragment.EmployerCustomerInfo: a nullable full name, two nullable lists
 * of name parts and a birth date of any JSON type. fromJson takes the keys in any order and leaves
 * missing ones null; toJson writes all four keys in RESPONSE_NAMES order.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.EmployerCustomerInfo]
 */
object FullNameAdapter : Adapter<CustomerFragment.EmployerCustomerInfo> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.EmployerCustomerInfo {
    var fullName: String? = null
    var givenNames: List<String>? = null
    var surnames: List<String>? = null
    // Unlike the string birthDate in PersonalNameAdapter, this birthDate is untyped, so any JSON
    // value that arrives (string, number or object) is kept as read.
    var birthDate: kotlin.Any? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> fullName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // The list may be null, but its entries go through the non-null StringAdapter, so ["a",
        // null] fails the read.
        1 -> givenNames = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        2 -> surnames = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        3 -> birthDate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return CustomerFragment.EmployerCustomerInfo(
      fullName = fullName,
      givenNames = givenNames,
      surnames = surnames,
      birthDate = birthDate
    )
  }

  /**
   * Writes only the keys; the caller opens and closes the surrounding object.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.EmployerCustomerInfo) {
    writer.name("fullName")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.fullName)
    writer.name("givenNames")
    StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.givenNames)
    writer.name("surnames")
    StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.surnames)
    writer.name("birthDate")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.birthDate)
  }

  private val RESPONSE_NAMES = listOf("fullName", "givenNames", "surnames", "birthDate")
}
