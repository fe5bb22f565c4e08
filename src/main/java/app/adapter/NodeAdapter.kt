/*
 * Reads and writes CustomerFragment.Edge, one entry of the edges array, and passes its single node
 * key to EmploymentStatusAdapter.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Adapter for [CustomerFragment.Edge]
 */
object NodeAdapter : Adapter<CustomerFragment.Edge> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Edge {
    var node: CustomerFragment.Node? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      // obj() consumes the braces of the node object around EmploymentStatusAdapter's key loop,
      // and nullable() turns "node": null into a null node.
      node = EmploymentStatusAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
    }
    return CustomerFragment.Edge(
      node = node
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Edge) {
    writer.name("node")
    EmploymentStatusAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.node)
  }

  private val RESPONSE_NAMES = listOf("node")
}
