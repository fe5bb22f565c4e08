package app.graphql.adapter2

import B5.f_2
import B5.g_2
import app.graphql2.ContentQuery
import app.operation.r_2

object KeyValueAdapter : x5.a_2<ContentQuery.ResourceBundleContent> {
    /**
     * Positions here map to indexes 0 and 1 below.
     */
    private val RESPONSE_NAMES = listOf("key", "value")

    override fun a(
        reader: f_2,
        customScalarAdapters: r_2,
    ): ContentQuery.ResourceBundleContent {
        var key: String? = null
        var value: String? = null
        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> key = x5.b_2.a.a(reader, customScalarAdapters)
                1 -> value = x5.b_2.a.a(reader, customScalarAdapters)
                else -> {
                    // key and value are both required; a missing one is passed by name to x5.f_2.a
                    // instead of being substituted.
                    return ContentQuery.ResourceBundleContent(
                        key = key ?: x5.f_2.a(reader, "key"),
                        value = value ?: x5.f_2.a(reader, "value"),
                    )
                }
            }
        }
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: r_2,
        value: ContentQuery.ResourceBundleContent,
    ) {
        writer.Y0("key")
        x5.b_2.a.b(writer, customScalarAdapters, value.key)
        writer.Y0("value")
        x5.b_2.a.b(writer, customScalarAdapters, value.value)
    }
}
