/*
 * Maps one named resource bundle between JSON and ContentQuery.ResourceBundle. The name is read as
 * a string. The contents list goes through KeyValueAdapter, wrapped so that both the list and each
 * entry may be null. ResourceBundlesAdapter applies this adapter to each element of
 * "resourceBundles".
 */
package app.graphql.adapter2

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField

import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.graphql2.ContentQuery
import com.apollographql.apollo.api.CustomScalarAdapters

object ResourceBundleAdapter : Adapter<ContentQuery.ResourceBundle> {
    private val RESPONSE_NAMES = listOf("name", "resourceBundleContents")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ContentQuery.ResourceBundle {
        var name: String? = null
        // Both the list and its entries are nullable, so JSON such as [null, {...}] keeps a null
        // slot instead of failing.
        var resourceBundleContents: List<ContentQuery.ResourceBundleContent?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                // The wrappers work from the inside out. obj() reads each entry as an object, the
                // inner nullable() allows null entries, list() reads the array, and the outer
                // nullable() allows a null array.
                1 -> resourceBundleContents = KeyValueAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> {
                    // name is required: when absent, missingField receives the field name instead of a
                    // default; resourceBundleContents may stay null.
                    return ContentQuery.ResourceBundle(
                        name = name ?: missingField(reader, "name"),
                        resourceBundleContents = resourceBundleContents,
                    )
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentQuery.ResourceBundle,
    ) {
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("resourceBundleContents")
        KeyValueAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.resourceBundleContents)
    }
}
