package app.adapter

/**
 * Adapter for [CustomerFragment.Edge]
 */
object NodeAdapter : x5.a_2<CustomerFragment.Edge> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.Edge {
    var node: CustomerFragment.Node? = null
    // Only "node" yields index 0, so the first other key ends the loop. A repeated "node"
    // overwrites the earlier value, and a missing one leaves null.
    while (reader.p2(RESPONSE_NAMES) == 0) {
      node = x5.b_2.b(x5.b_2.d(EmploymentStatusAdapter, false, 1, null)).a(reader, customScalarAdapters)
    }
    return CustomerFragment.Edge(
      node = node
    )
  }

  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.Edge) {
    writer.Y0("node")
    x5.b_2.b(x5.b_2.d(EmploymentStatusAdapter, false, 1, null)).b(writer, customScalarAdapters, value.node)
  }

  private val RESPONSE_NAMES = listOf("node")
}
