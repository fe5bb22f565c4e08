/*
 * Writes an Emails input object as a single emails field holding a JSON array, each element an
 * object produced by AddressAdapter.
 */
package app.graphql.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import graphql.input.Emails

public object EmailsAdapter : Adapter<Emails> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      Emails {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Emails
  ) {
    writer.name("emails")
    // obj() adds the braces around each Address's fields and list() adds the array brackets, so an
    // empty list is written as [].
    AddressAdapter.obj().list().toJson(writer, customScalarAdapters, value.emails)
  }
}
