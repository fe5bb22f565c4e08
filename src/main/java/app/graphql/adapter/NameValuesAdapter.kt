/*
 * Writes a NameValues input object as a name string and a values array of strings. It is used for
 * each personalizations element in RequestInputAdapter, and reading throws.
 */
package app.graphql.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import graphql.input.NameValues

public object NameValuesAdapter : Adapter<NameValues> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      NameValues {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: NameValues
  ) {
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("values")
    // A plain list() over the non-null StringAdapter means that, by type, neither the list nor its
    // strings may be null.
    StringAdapter.list().toJson(writer, customScalarAdapters, value.values)
  }
}
