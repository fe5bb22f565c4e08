/*
 * Writes the query's variables as one "contentInput" name and value pair, with the value
 * serialized as an object by RequestInputAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo.api.obj

import com.apollographql.apollo.api.json.JsonWriter
import app.graphql.adapter.RequestInputAdapter
import app.graphql2.ContentQuery
import com.apollographql.apollo.api.CustomScalarAdapters

object ContentInputSerializer {
    fun write(
        writer: JsonWriter,
        value: ContentQuery,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) {
        // The writer must already be inside an open JSON object, because only a name and value are
        // emitted here.
        writer.name("contentInput")
        RequestInputAdapter.obj().toJson(writer, customScalarAdapters, value.contentInput)
    }
}
