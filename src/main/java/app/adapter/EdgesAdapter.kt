package app.adapter

/**
 * Adapter for [CustomerFragment.Employers]
 */
object EdgesAdapter : x5.a_2<CustomerFragment.Employers> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.Employers {
    var edges: List<CustomerFragment.Edge>? = null
    while (reader.p2(RESPONSE_NAMES) == 0) {
      // Each edge is read with NodeAdapter, giving non-null Edge entries. A missing "edges" key
      // leaves the list null.
      edges = x5.b_2.b(x5.b_2.a(x5.b_2.d(NodeAdapter, false, 1, null))).a(reader, customScalarAdapters)
    }
    return CustomerFragment.Employers(
      edges = edges
    )
  }

  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.Employers) {
    writer.Y0("edges")
    x5.b_2.b(x5.b_2.a(x5.b_2.d(NodeAdapter, false, 1, null))).b(writer, customScalarAdapters, value.edges)
  }

  private val RESPONSE_NAMES = listOf("edges")
}
