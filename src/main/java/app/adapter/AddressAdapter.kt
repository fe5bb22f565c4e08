package app.adapter

/**
 * Adapter for [CustomerFragment.Email]
 */
object AddressAdapter : x5.a_2<CustomerFragment.Email> {
  override fun a(reader: B5.f_2, customScalarAdapters: x5.r_2): CustomerFragment.Email {
    var address: String? = null
    // The loop runs while the next key is "address". A repeated key keeps the last value, and a
    // missing one leaves null.
    while (reader.p2(RESPONSE_NAMES) == 0) {
      address = x5.b_2.i.a(reader, customScalarAdapters)
    }
    return CustomerFragment.Email(
      address = address
    )
  }

  override fun b(writer: B5.g_2, customScalarAdapters: x5.r_2, value: CustomerFragment.Email) {
    writer.Y0("address")
    x5.b_2.i.b(writer, customScalarAdapters, value.address)
  }

  private val RESPONSE_NAMES = listOf("address")
}
