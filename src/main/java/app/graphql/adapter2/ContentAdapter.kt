/*
 * Converts the top-level query result between JSON and ContentQuery.Data. It hands its single
 * "content" object to ResourceBundlesAdapter, which in turn uses ResourceBundleAdapter and
 * KeyValueAdapter for the nested levels.
 */
package app.graphql.adapter2

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.nullable

import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.graphql2.ContentQuery
import com.apollographql.apollo.api.CustomScalarAdapters

object ContentAdapter : Adapter<ContentQuery.Data> {
    private val RESPONSE_NAMES = listOf("content")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ContentQuery.Data {
        var content: ContentQuery.Content? = null
        while (true) {
            // Index 0 means "content". Any other result ends the loop and builds the data, so
            // content stays null when the field never appears.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> content = ResourceBundlesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> {
                    return ContentQuery.Data(content = content)
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentQuery.Data,
    ) {
        writer.name("content")
        // The nullable wrapper writes a null content as JSON null instead of rejecting it.
        ResourceBundlesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.content)
    }
}
