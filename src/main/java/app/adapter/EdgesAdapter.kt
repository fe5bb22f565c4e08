/*
 * Reads and writes the employers object, whose only key, edges, holds an array of edge objects
 * that NodeAdapter parses.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.Employers]
 */
object EdgesAdapter : Adapter<CustomerFragment.Employers> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Employers {
    var edges: List<CustomerFragment.Edge>? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      // The whole edges array may be null, but list() has no inner nullable(), so each entry must
      // be an object; a null entry fails the read.
      edges = NodeAdapter.obj().list().nullable().fromJson(reader, customScalarAdapters)
    }
    return CustomerFragment.Employers(
      edges = edges
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Employers) {
    writer.name("edges")
    NodeAdapter.obj().list().nullable().toJson(writer, customScalarAdapters, value.edges)
  }

  private val RESPONSE_NAMES = listOf("edges")
}
