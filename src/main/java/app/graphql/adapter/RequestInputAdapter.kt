/*
 * Writes a ContentInput as GraphQL variables. The required id comes first, then locale,
 * personalizations, runtimeParameters and treatmentContext, each only when its Optional is
 * Present. Elements of the two list fields go to NameValuesAdapter and NameValueAdapter.
 */
package app.graphql.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import graphql.input.ContentInput

public object RequestInputAdapter : Adapter<ContentInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ContentInput {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ContentInput
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    // An Absent field omits the key, while Present(null) writes an explicit JSON null.
    if (value.locale is Optional.Present) {
      writer.name("locale")

      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.locale)
    }

    if (value.personalizations is Optional.Present) {
      writer.name("personalizations")

      // Read the chain from the inside out: each element is an object that may be null, the list
      // itself may be null, and optional() unwraps Present. For example, Present(listOf(null))
      // writes [null].
      NameValuesAdapter.obj().nullable().list().nullable()
          .optional()
          .toJson(writer, customScalarAdapters, value.personalizations)
    }

    if (value.runtimeParameters is Optional.Present) {
      writer.name("runtimeParameters")

      NameValueAdapter.obj().nullable().list().nullable()
          .optional()
          .toJson(writer, customScalarAdapters, value.runtimeParameters)
    }

    if (value.treatmentContext is Optional.Present) {
      writer.name("treatmentContext")

      NullableStringAdapter.optional().toJson(writer, customScalarAdapters, value.treatmentContext)
    }
  }
}
