package app.graphql.adapter2

import B5.g_2
import app.graphql.adapter.RequestInputAdapter
import app.graphql2.ContentQuery
import app.operation.r_2

object ContentInputSerializer {
    fun write(
        writer: g_2,
        value: ContentQuery,
        customScalarAdapters: r_2,
        withDefaultValues: Boolean,
    ) {
        // contentInput is the single variable, written under that name through
        // RequestInputAdapter.
        writer.Y0("contentInput")
        x5.b_2.d(RequestInputAdapter, false, 1, null).b(writer, customScalarAdapters, value.contentInput)
    }
}
