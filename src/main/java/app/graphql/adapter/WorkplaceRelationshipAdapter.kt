/*
 * Writes a WorkplaceRelationship input object as three required string fields,
 * workplaceEmployerRelationshipId, name and value, in that order. Reading throws because the type
 * is input-only, and the enclosing braces come from an obj() wrapper.
 */
package app.graphql.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import graphql.input.WorkplaceRelationship

public object WorkplaceRelationshipAdapter : Adapter<WorkplaceRelationship> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      WorkplaceRelationship {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: WorkplaceRelationship
  ) {
    // Each string goes through StringAdapter, which accepts only non-null values.
    writer.name("workplaceEmployerRelationshipId")
    StringAdapter.toJson(writer, customScalarAdapters, value.workplaceEmployerRelationshipId)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("value")
    StringAdapter.toJson(writer, customScalarAdapters, value.value)
  }
}
