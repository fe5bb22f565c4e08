/*
 * Maps the "content" object, which holds only a list of resource bundles, between JSON and
 * ContentQuery.Content. ContentAdapter calls it for its top-level field, and it passes each bundle
 * to ResourceBundleAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.list

import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.graphql2.ContentQuery
import com.apollographql.apollo.api.CustomScalarAdapters

/**
 * Reads and writes the object holding "resourceBundles"; a list position in RESPONSE_NAMES is the
 * index reader.selectName returns.
 */
object ResourceBundlesAdapter : Adapter<ContentQuery.Content> {
    private val RESPONSE_NAMES = listOf("resourceBundles")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ContentQuery.Content {
        // Despite its name, this local holds the resourceBundles list. It stays null when the
        // field never appears, and Content is built with that null.
        var content: List<ContentQuery.ResourceBundle?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> content = ResourceBundleAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> {
                    return ContentQuery.Content(resourceBundles = content)
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentQuery.Content,
    ) {
        writer.name("resourceBundles")
        // The two nullable wrappers write a null list, or a null entry, as JSON null.
        ResourceBundleAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.resourceBundles)
    }
}
