package app.graphql.adapter2

import B5.f_2
import B5.g_2
import app.graphql2.ContentQuery
import app.operation.r_2

/**
 * Reads and writes the object holding "resourceBundles"; a list position in RESPONSE_NAMES is the
 * index reader.p2 returns.
 */
object ResourceBundlesAdapter : x5.a_2<ContentQuery.Content> {
    private val RESPONSE_NAMES = listOf("resourceBundles")

    override fun a(
        reader: f_2,
        customScalarAdapters: r_2,
    ): ContentQuery.Content {
        var content: List<ContentQuery.ResourceBundle?>? = null
        // Any index other than 0 ends reading, so an absent field leaves resourceBundles null.
        while (true) {
            when (reader.p2(RESPONSE_NAMES)) {
                0 -> content = x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(ResourceBundleAdapter, false, 1, null)))).a(reader, customScalarAdapters)
                else -> {
                    return ContentQuery.Content(resourceBundles = content)
                }
            }
        }
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: r_2,
        value: ContentQuery.Content,
    ) {
        writer.Y0("resourceBundles")
        x5.b_2.b(x5.b_2.a(x5.b_2.b(x5.b_2.d(ResourceBundleAdapter, false, 1, null)))).b(writer, customScalarAdapters, value.resourceBundles)
    }
}
