/*
 * Reads and writes CustomerFragment.Node, the object under each edge's node key, which holds one
 * nullable string, employmentStatus.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.Node]
 */
object EmploymentStatusAdapter : Adapter<CustomerFragment.Node> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Node {
    var employmentStatus: String? = null
    // The loop ends when selectName returns -1 at the end of the object; if the key never appears,
    // employmentStatus stays null instead of failing the read.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      employmentStatus = NullableStringAdapter.fromJson(reader, customScalarAdapters)
    }
    return CustomerFragment.Node(
      employmentStatus = employmentStatus
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Node) {
    writer.name("employmentStatus")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.employmentStatus)
  }

  private val RESPONSE_NAMES = listOf("employmentStatus")
}
