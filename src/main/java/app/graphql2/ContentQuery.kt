/*
 * Describes the GraphQL content query to Apollo: its id and name, the operation text, the Data
 * classes that the response adapter produces, and how the ContentInput variable is written. The
 * nested classes mirror the selection set in queryDocument. A field added to the query text must
 * also be added to these classes and to the adapter.
 */
package app.graphql2

import com.apollographql.apollo.api.json.JsonWriter
import app.graphql.adapter2.ContentAdapter
import app.graphql.adapter2.ContentInputSerializer
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.obj
import graphql.input.ContentInput

data class ContentQuery(val contentInput: ContentInput) : Query<ContentQuery.Data> {
    override fun id() =
        "081bc948df4f4900ffac64a7f3b6ebc74042764f9948e20db56df03e91e530f5"

    override fun name(): String {
        return "ContentQuery"
    }

    override fun document(): String {
        return queryDocument()
    }

    override fun rootField(): CompiledField =
        CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()

    override fun adapter(): Adapter<Data> {
        return ContentAdapter.obj()
    }

    data class Data(val content: Content?) : Query.Data

    data class Content(
        val resourceBundles: List<ResourceBundle?>?,
    )

    data class ResourceBundle(
        val name: String,
        val resourceBundleContents: List<ResourceBundleContent?>?,
    )

    data class ResourceBundleContent(
        val key: String,
        val value: String,
    )

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) {
        /**
         * Writes the contentInput value as the $contentInput variable declared in the document,
         * passing withDefaultValues through unchanged.
         */
        ContentInputSerializer.write(writer, this, customScalarAdapters, withDefaultValues)
    }

    companion object {
        /**
         * The suppression lets the query stay on one line despite the line-length rule.
         */
        @Suppress("ktlint:standard::max-line-length")
        fun queryDocument(): String = "query ContentQuery(\$contentInput: ContentInput!) { content(contentInput: \$contentInput) { resourceBundles { name resourceBundleContents { key value } } } }"
    }
}
