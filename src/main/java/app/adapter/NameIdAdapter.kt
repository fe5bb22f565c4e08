package app.adapter

/**
 * Adapter for [CustomerFragment.Employer]
 */
object NameIdAdapter : x5.a_2<CustomerFragment.Employer> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.Employer {
    var name: String? = null
    var id: String? = null
    while (true) {
      // name and id are read with x5.b_2.a, unlike the String fields in the other adapters, and
      // both must end up non-null.
      when (reader.p2(RESPONSE_NAMES)) {
        0 -> name = x5.b_2.a.a(reader, customScalarAdapters)
        1 -> id = x5.b_2.a.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both fields are required; a missing one fails the read
    return CustomerFragment.Employer(
      name = name ?: x5.f_2.a(reader, "name"),
      id = id ?: x5.f_2.a(reader, "id")
    )
  }

  /**
   * name is written before id, matching the RESPONSE_NAMES order.
   */
  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.Employer) {
    writer.Y0("name")
    x5.b_2.a.b(writer, customScalarAdapters, value.name)
    writer.Y0("id")
    x5.b_2.a.b(writer, customScalarAdapters, value.id)
  }

  private val RESPONSE_NAMES = listOf("name", "id")
}
