/*
 * Maps one key and value entry of a resource bundle between JSON and
 * ContentQuery.ResourceBundleContent, reading both fields as strings. ResourceBundleAdapter
 * applies it to each element of a bundle's contents list.
 */
package app.graphql.adapter2

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.missingField

import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.graphql2.ContentQuery
import com.apollographql.apollo.api.CustomScalarAdapters

object KeyValueAdapter : Adapter<ContentQuery.ResourceBundleContent> {
    /**
     * The position in this list is the index selectName returns: 0 for "key" and 1 for "value".
     */
    private val RESPONSE_NAMES = listOf("key", "value")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): ContentQuery.ResourceBundleContent {
        var key: String? = null
        var value: String? = null
        // Fields may arrive in any order. For example, {"value":"b","key":"a"} sets value first
        // and key second, and the loop only ends on an index that neither branch handles.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> value = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> {
                    // key and value are both required; a missing one is passed by name to missingField
                    // instead of being substituted.
                    return ContentQuery.ResourceBundleContent(
                        key = key ?: missingField(reader, "key"),
                        value = value ?: missingField(reader, "value"),
                    )
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentQuery.ResourceBundleContent,
    ) {
        // Output always puts key before value, whatever order the input used.
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
