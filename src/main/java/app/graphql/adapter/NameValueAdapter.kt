/*
 * Writes a NameValue input object as two required string fields, name then value. It backs each
 * element of the runtimeParameters list in RequestInputAdapter, and reading throws.
 */
package app.graphql.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import graphql.input.NameValue

public object NameValueAdapter : Adapter<NameValue> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      NameValue {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: NameValue
  ) {
    // The enclosing braces come from the obj() wrapper that the caller applies.
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("value")
    StringAdapter.toJson(writer, customScalarAdapters, value.value)
  }
}
