package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter


/**
 * Adapter for [CustomerFragment.Employer]
 */
object NameIdAdapter : Adapter<CustomerFragment.Employer> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Employer {
    var name: String? = null
    var id: String? = null
    while (true) {
      // name and id are read with StringAdapter, unlike the String fields in the other adapters, and
      // both must end up non-null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both fields are required; a missing one fails the read
    return CustomerFragment.Employer(
      name = name ?: missingField(reader, "name"),
      id = id ?: missingField(reader, "id")
    )
  }

  /**
   * name is written before id, matching the RESPONSE_NAMES order.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Employer) {
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }

  private val RESPONSE_NAMES = listOf("name", "id")
}
