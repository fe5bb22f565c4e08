package app.adapter

/**
 * Adapter for [CustomerFragment.Node]
 */
object EmploymentStatusAdapter : x5.a_2<CustomerFragment.Node> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.Node {
    var employmentStatus: String? = null
    // Only "employmentStatus" is read. The first other key ends the loop, and a missing key leaves
    // the status null.
    while (reader.p2(RESPONSE_NAMES) == 0) {
      employmentStatus = x5.b_2.i.a(reader, customScalarAdapters)
    }
    return CustomerFragment.Node(
      employmentStatus = employmentStatus
    )
  }

  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.Node) {
    writer.Y0("employmentStatus")
    x5.b_2.i.b(writer, customScalarAdapters, value.employmentStatus)
  }

  private val RESPONSE_NAMES = listOf("employmentStatus")
}
