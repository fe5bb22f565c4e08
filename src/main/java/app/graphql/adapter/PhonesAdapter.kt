/*
 * Writes a Phones input object as a single phones field holding a JSON array whose elements are
 * objects built by PhoneNumberAdapter.
 */
package app.graphql.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import graphql.input.Phones

public object PhonesAdapter : Adapter<Phones> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      Phones {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Phones
  ) {
    writer.name("phones")
    // obj() supplies each element's braces, which PhoneNumberAdapter does not write itself.
    PhoneNumberAdapter.obj().list().toJson(writer, customScalarAdapters, value.phones)
  }
}
