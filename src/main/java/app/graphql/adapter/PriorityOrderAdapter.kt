/*
 * Converts Priority to and from its raw string. Unlike the object adapters beside it, it also
 * supports reading.
 */
package app.graphql.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import graphql.input.Priority

public object PriorityOrderAdapter : Adapter<Priority> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      Priority {
    // The !! throws if the reader yields null, and the raw string is then matched by
    // Priority.fromRawValue.
    val rawValue = reader.nextString()!!
    return Priority.fromRawValue(rawValue)
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Priority
  ) {
    writer.value(value.rawValue)
  }
}
