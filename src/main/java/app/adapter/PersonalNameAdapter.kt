/*
 * Reads and writes the IndividualPersonalInformation fragment of personalInfo: first, last and
 * middle name, gender and birth date, each a nullable string. PersonalInfoAdapter calls fromJson
 * after rewinding to the start of the object, so __typename is present there but is not in
 * RESPONSE_NAMES and is skipped. toJson adds its five keys to an object the enclosing obj()
 * wrapper has opened, after PersonalInfoAdapter has written __typename.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.OnIndividualPersonalInformation]
 */
object PersonalNameAdapter : Adapter<CustomerFragment.OnIndividualPersonalInformation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.OnIndividualPersonalInformation {
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var gender: String? = null
    var birthDate: String? = null
    while (true) {
      // Keys may arrive in any order; each index selects the matching variable, and a repeated key
      // overwrites the earlier value.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> firstName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> lastName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> middleName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> gender = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // birthDate is kept as plain text, with no date parsing or format check.
        4 -> birthDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Any absent key leaves its field null, so an object containing only firstName yields a value
    // with four nulls.
    return CustomerFragment.OnIndividualPersonalInformation(
      firstName = firstName,
      lastName = lastName,
      middleName = middleName,
      gender = gender,
      birthDate = birthDate
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.OnIndividualPersonalInformation) {
    writer.name("firstName")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.firstName)
    writer.name("lastName")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.lastName)
    writer.name("middleName")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.middleName)
    writer.name("gender")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.gender)
    writer.name("birthDate")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.birthDate)
  }

  private val RESPONSE_NAMES = listOf("firstName", "lastName", "middleName", "gender", "birthDate")
}
