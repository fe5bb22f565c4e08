/*
 * Writes an Address input object as GraphQL variables JSON, emitting address and then
 * priorityOrder; reading is rejected because the type only appears as input.
 */
package app.graphql.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import graphql.input.Address

public object AddressAdapter : Adapter<Address> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      Address {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Address
  ) {
    // No object braces are written here; EmailsAdapter wraps this adapter in obj() to add them.
    writer.name("address")
    StringAdapter.toJson(writer, customScalarAdapters, value.address)
    writer.name("priorityOrder")
    PriorityOrderAdapter.toJson(writer, customScalarAdapters, value.priorityOrder)
  }
}
