package app.graphql.adapter2

import B5.f_2
import B5.g_2
import app.graphql2.ContentQuery
import app.operation.r_2

object ResourceBundleAdapter : x5.a_2<ContentQuery.ResourceBundle> {
    /**
     * Positions here are the indexes matched below; reordering changes which branch reads which
     * field.
     */
    private val RESPONSE_NAMES = listOf("name", "resourceBundleContents")

    override fun a(
        reader: f_2,
        customScalarAdapters: r_2,
    ): ContentQuery.ResourceBundle {
        var name: String? = null
        var resourceBundleContents: List<ContentQuery.ResourceBundleContent?>? = null
        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> name = x5.b_2.a.a(reader, customScalarAdapters)
                1 -> resourceBundleContents = x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(KeyValueAdapter, false, 1, null)))).a(reader, customScalarAdapters)
                else -> {
                    // name is required: when absent, x5.f_2.a receives the field name instead of a
                    // default; resourceBundleContents may stay null.
                    return ContentQuery.ResourceBundle(
                        name = name ?: x5.f_2.a(reader, "name"),
                        resourceBundleContents = resourceBundleContents,
                    )
                }
            }
        }
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: r_2,
        value: ContentQuery.ResourceBundle,
    ) {
        // Both fields are always written, name first.
        writer.Y0("name")
        x5.b_2.a.b(writer, customScalarAdapters, value.name)
        writer.Y0("resourceBundleContents")
        x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(KeyValueAdapter, false, 1, null)))).b(writer, customScalarAdapters, value.resourceBundleContents)
    }
}
