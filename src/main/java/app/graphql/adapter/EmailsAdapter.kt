package app.graphql.adapter

import app.operation.Adapter
import app.operation.CustomScalarAdapters
import app.operation.list
import app.operation.obj
import json.JsonReader
import json.JsonWriter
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
    // Neither the list nor any address in it may be null; AddressAdapter writes each one as an
    // object.
    AddressAdapter.obj().list().toJson(writer, customScalarAdapters, value.emails)
  }
}
