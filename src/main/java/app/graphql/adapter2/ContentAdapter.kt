package app.graphql.adapter2

import B5.f_2
import B5.g_2
import app.graphql2.ContentQuery
import app.operation.r_2

/**
 * Adapter for the top-level Data; content stays null when the "content" key is absent.
 */
object ContentAdapter : x5.a_2<ContentQuery.Data> {
    private val RESPONSE_NAMES = listOf("content")

    override fun a(
        reader: f_2,
        customScalarAdapters: r_2,
    ): ContentQuery.Data {
        var content: ContentQuery.Content? = null
        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                // Index 0 is the position of "content" in RESPONSE_NAMES.
                0 -> content = x5.b_2.b(x5.b_2.d(ResourceBundlesAdapter, false, 1, null)).a(reader, customScalarAdapters)
                else -> {
                    return ContentQuery.Data(content = content)
                }
            }
        }
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: r_2,
        value: ContentQuery.Data,
    ) {
        writer.Y0("content")
        x5.b_2.b(x5.b_2.d(ResourceBundlesAdapter, false, 1, null)).b(writer, customScalarAdapters, value.content)
    }
}
